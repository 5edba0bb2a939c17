/*
 * Signs an officer in with an Aadhaar number and an OTP. The language radio group sets the app
 * language at start and on each change. Both buttons send a request through CceApiClient, with
 * this activity as listener, and show a progress dialog. onRequestFinished hides the dialog and
 * tells the two replies apart by request name; after a good login it stores the session token,
 * user details and villages, then replaces itself with the dashboard. A cancelled request is
 * reported as no internet.
 */
package com.evrivia.cceapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.evrivia.cceapp.R;
import com.evrivia.cceapp.api.CceApiClient;
import com.evrivia.cceapp.application.FApplication;
import com.evrivia.cceapp.database.DatabaseHelper;
import com.evrivia.cceapp.model.Village;
import com.evrivia.cceapp.request.ApiRequest;
import com.evrivia.cceapp.request.RequestEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen. The chosen language becomes the app language, "get OTP" asks the server for an
 * OTP for the Aadhaar number, and "login" signs in with Aadhaar and OTP, storing the session, the
 * officer's details and villages before opening the dashboard.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, RequestEventListener {
    private EditText aadharInput;
    private EditText otpInput;
    private RadioGroup languageGroup;
    String noInternetError;
    String loginFailedError;
    String otpSentMessage;
    String waitingMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        activity = LoginActivity.this;
        setupToolbar(getString(R.string.app_name), false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The messages are read from resources once here and reused by the request callbacks.
        noInternetError = getString(R.string.no_internet_error);
        loginFailedError = getString(R.string.login_failed_error);
        otpSentMessage = getString(R.string.otp_sent_message);
        waitingMessage = getString(R.string.waiting_message);

        aadharInput = findViewById(R.id.input_aadhar);
        otpInput = findViewById(R.id.input_otp);
        findViewById(R.id.btn_get_otp).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.link_register).setOnClickListener(this);

        // The language is set here already, so every screen opened from login can read it.
        languageGroup = findViewById(R.id.language_group);
        setLanguage(languageGroup.getCheckedRadioButtonId());
        languageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                setLanguage(checkedId);
            }
        });
    }

    private void setLanguage(int checkedId) {
        // Only the Hindi radio gives "hi"; any other id, including -1 when nothing is checked,
        // gives "en".
        FApplication.getInstance().setAppLanguage(checkedId == R.id.radio_hindi ? "hi" : "en");
    }

    @Override
    public void onClick(View v) {
        // The Aadhaar text is read on every click, including the register link, which does not use
        // it.
        String aadhar = aadharInput.getText().toString().trim();
        String baseURL = FApplication.getInstance().getBaseUrl();
        switch (v.getId()) {
            case R.id.link_register:
                startActivity(new Intent(activity, RegistrationActivity.class));
                // finish means back from registration does not return here.
                activity.finish();
                break;
            case R.id.btn_get_otp:
                CceApiClient.getInstance().sendOtp(baseURL + "cce/cce/sendLoginOtp", this, activity, aadhar);
                // The dialog is shown after the request is queued; onRequestFinished or
                // onRequestCancelled hides it.
                showProgress("", waitingMessage);
                break;
            case R.id.btn_login:
                CceApiClient.getInstance().sendLoginData(baseURL + "cce/cce/loginCCEUser", this, activity,
                        0, 0, aadhar, otpInput.getText().toString().trim());
                showProgress("", waitingMessage);
                break;
        }
    }

    @Override
    public <T> void onRequestAdded(ApiRequest<T> request) {

    }

    @Override
    public <T> void onRequestFinished(ApiRequest<T> request) {
        hideProgress();
        JSONObject response = request.getResponse();
        // A missing reply, or one without a true "status", counts as failure; for example,
        // {"status":false} and null both give false.
        boolean status = response != null && response.optBoolean("status");
        // Request names are compared without regard to case. A reply under any other name only
        // hides the progress dialog.
        if (request.getRequestName().equalsIgnoreCase("sendotp")) {
            showToast(status ? otpSentMessage : loginFailedError);
        } else if (request.getRequestName().equalsIgnoreCase("sendLoginData")) {
            if (!status) {
                showToast(loginFailedError);
                return;
            }
            // A missing key in "data" throws JSONException, which is shown as a failed login. The
            // session and details saved before the failing key stay saved.
            try {
                JSONObject data = response.getJSONObject("data");
                FApplication application = FApplication.getInstance();
                application.saveLoginSession(data.getString("token"), data.getString("userId"));
                application.saveUserDetails(data.getString("aadharId"), data.getString("mobile"),
                        data.getString("district"), data.getString("kanoongoId"), data.getString("tehsil"));
                // Gson maps each village through the village_id and village_name names on Village.
                ArrayList<Village> villages = new Gson().fromJson(data.getJSONArray("villages").toString(),
                        new TypeToken<ArrayList<Village>>() {
                        }.getType());
                DatabaseHelper.getInstance(activity).saveVillages(villages);
                // The dashboard replaces login, so back from it does not return here.
                startActivity(new Intent(activity, DashboardActivity.class));
                activity.finish();
            } catch (JSONException e) {
                e.printStackTrace();
                showToast(loginFailedError);
            }
        }
    }

    @Override
    public <T> void onRequestCancelled(ApiRequest<T> request) {
        // Cancellation is reported to the user as no internet, whatever stopped the request.
        hideProgress();
        showToast(noInternetError);
    }
}
