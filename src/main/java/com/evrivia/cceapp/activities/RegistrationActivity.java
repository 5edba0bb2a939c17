/*
 * Registers a field officer. It collects a name, Aadhaar number, mobile number and a district,
 * tehsil and patwar choice, sends them to the server, then checks an OTP before opening the
 * dashboard. onCreate requests the districts, whose reply also carries department and designation
 * names; picking a district fetches its tehsils and picking a tehsil fetches its patwars. Every
 * reply returns through onRequestFinished, which branches on the request name. The lists and
 * selections are fields shared by the spinner listeners, the reply handlers and validateInput, and
 * both OTP requests reuse the hyphen-free Aadhaar saved at sign-up.
 */
package com.evrivia.cceapp.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evrivia.cceapp.R;
import com.evrivia.cceapp.api.CceApiClient;
import com.evrivia.cceapp.adapters.DistrictSpinnerAdapter;
import com.evrivia.cceapp.adapters.PatwarSpinnerAdapter;
import com.evrivia.cceapp.adapters.TehsilSpinnerAdapter;
import com.evrivia.cceapp.application.FApplication;
import com.evrivia.cceapp.model.District;
import com.evrivia.cceapp.model.OfficerProfile;
import com.evrivia.cceapp.model.Patwar;
import com.evrivia.cceapp.model.Tehsil;
import com.evrivia.cceapp.request.ApiRequest;
import com.evrivia.cceapp.request.CatalogListRequest;
import com.evrivia.cceapp.request.DistrictListRequest;
import com.evrivia.cceapp.request.ListingRequest;
import com.evrivia.cceapp.request.RequestEventListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationActivity extends BaseActivity implements View.OnClickListener, RequestEventListener {
    private EditText nameInput;
    private EditText aadharInput;
    private EditText mobileInput;
    private  Button signUpButton;
    private TextView loginLink;
    /**
     * Shared form-data profile, loaded from the application in onCreate. Sign-up fills it and
     * writes it back before sending it.
     */
    private OfficerProfile user;
    /**
     * Like otpSentMessage, this string and the two after it are loaded in onRequestAdded rather
     * than onCreate, so they stay null until a request has been added.
     */
    String noInternetError;
    String loginFailedError;
    String wrongOtpError;
    String requestOtpMessage;
    String otpVerificationTitle;
    /**
     * Tehsils of the chosen district. Each gettehsildata reply replaces them, and the tehsil
     * spinner's position indexes into them.
     */
    ArrayList<Tehsil> tehsils;
    /**
     * Built anew on each showOtpDialog call. The accepted-OTP branch and the dialog's cancel
     * button dismiss it.
     */
    private AlertDialog otpDialog;
    private ArrayAdapter designationAdapter;
    private ArrayAdapter departmentAdapter;
    private AlertDialog.Builder otpDialogBuilder;
    /**
     * Sent with the call-OTP request; the call button sets otpMode to 0 and viaCallFlag to 1
     * before sending.
     */
    private int otpMode = 0;
    private int viaCallFlag = 0;
    private String pendingMessage = null;
    /**
     * This value is read again in onCreate from the app language, which decides which names are
     * shown and sent.
     */
    private String language = FApplication.getInstance().getAppLanguage();
    String waitingMessage;
    /**
     * Aadhaar with every character other than letters and digits removed. It is set at sign-up,
     * sent with both OTP requests, and stays null until validation first passes.
     */
    private String cleanAadhar;


    @Override
    public void onClick(View v) {

        // Dispatches by view id. The login link swaps back to LoginActivity and finishes this
        // screen, sign-up validates and registers, and any other view does nothing.
        switch (v.getId()) {
            case R.id.link_login:
                startActivity(new Intent(activity, LoginActivity.class));
                activity.finish();
                break;
            case R.id.btn_signup:
                if (validateInput()) {
                    // For example "1234-5678-9012" becomes "123456789012". This form goes to the
                    // OTP requests, while the profile below keeps the typed text with its hyphens.
                    cleanAadhar = aadharInput.getText().toString().replaceAll("[^a-zA-Z0-9]", "");
                    user.setName(nameInput.getText().toString());
                    user.setAadharId(aadharInput.getText().toString());
                    user.setMobile(mobileInput.getText().toString());
                    // Only "hi" selects Hindi names. Any other value, such as "en", uses the
                    // English names.
                    if (language.equals("hi")){
                        // validateInput has already rejected null selections, so these getters
                        // never see a null district, tehsil or patwar.
                        user.setDistrict(selectedDistrict.getDistrictNameHindi());
                        user.setTehsil(selectedTehsil.getTehsilNameHindi());
                        user.setAsPatwarCircle(selectedPatwar.getPatwarNameHindi());
                    }
                    else {
                        user.setDistrict(selectedDistrict.getDistrictName());
                        user.setTehsil(selectedTehsil.getTehsilName());
                        user.setAsPatwarCircle(selectedPatwar.getPatwarName());
                    }

                    // The same object read from the application in onCreate is stored back, now
                    // holding the entered values.
                    FApplication.getInstance().setFormData(user);

                    String baseURL = FApplication.getInstance().getBaseUrl();
                    String url = baseURL + "cce/cce/signUpCCEUser";

                    // The reply is handled in the registeruser branch of onRequestFinished, which
                    // opens the OTP dialog on success.
                    CceApiClient.getInstance().registerUser(url, this, activity, user);
                    // This progress is hidden by that reply's handler or by onRequestCancelled.
                    showProgress("Registering in", waitingMessage);
                }
                break;
        }
    }


    /**
     * Checks the fields in a fixed order and stops at the first failure, so each tap reports one
     * problem, on the field and in a toast. Returns true only when all six checks pass.
     */
    private boolean validateInput() {
        boolean valid = true;
        String errorMessage;

        // The trimmed name needs at least three characters: "Al" fails, "Ali" passes. An empty
        // name and a short name get the same message.
        if (nameInput.getText().toString().trim().length() <= 2) {
            errorMessage = getString(R.string.farmer_name_selection_error);
            if(nameInput.getText().toString().trim().length() == 0){
                nameInput.setError(errorMessage);
                showToast(errorMessage);
            }
            else{
                nameInput.setError(errorMessage);
                showToast(errorMessage);
            }
            valid = false;
        } else if (aadharInput.getText().toString().replaceAll("-", "").trim().length() != 12) {
            errorMessage = getString(R.string.aadhar_selection_error);
            if(aadharInput.getText().toString().trim().length() == 0){
                aadharInput.setError(errorMessage);
                showToast(errorMessage);
            }
            else{
                aadharInput.setError(errorMessage);
                showToast(errorMessage);
            }
            valid = false;
        } else if (!mobileInput.getText().toString().trim().matches("^[7-9][0-9]{9}$")){
            errorMessage = getString(R.string.mobile_selection_error);
            mobileInput.setError(errorMessage);
            // A rejected mobile number is wiped, so the user types it again in full.
            mobileInput.setText("");
            showToast(errorMessage);
            valid = false;
        }
        // A spinner whose list never arrived has no selected view to mark.
        else if (selectedDistrict == null) {
            errorMessage = getString(R.string.district_selection_error);
            if (districtSpinner.getSelectedView() != null) ((TextView)districtSpinner.getSelectedView()).setError(errorMessage);
            showToast(errorMessage);
            valid = false;
        }
        else if (selectedTehsil == null) {
            errorMessage = getString(R.string.tehsil_selection_error);
            if (tehsilSpinner.getSelectedView() != null) ((TextView)tehsilSpinner.getSelectedView()).setError(errorMessage);
            showToast(errorMessage);
            valid = false;
        }
        else if (selectedPatwar == null) {
            errorMessage = getString(R.string.as_ao_selection_error);
            if (patwarSpinner.getSelectedView() != null) ((TextView)patwarSpinner.getSelectedView()).setError(errorMessage);
            showToast(errorMessage);
            valid = false;
        }

        return valid;
    }



    /**
     * Wires the views and listeners, then starts the first request of the district, tehsil and
     * patwar chain; the spinner listeners send the later requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        // Must be set before any request or dialog below, since they are all given this reference.
        activity = RegistrationActivity.this;
        user = FApplication.getInstance().getFormData();
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbartext = toolbar != null ? toolbar.findViewById(R.id.toolbar_text) : null;
        assert toolbartext != null;
        toolbartext.setText(getString(R.string.app_name));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupStatusBar();
        // Keeps the soft keyboard closed when the form first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        requestOtpMessage = getString(R.string.request_otp_message);
        otpVerificationTitle = getString(R.string.req_otp_verification);
        waitingMessage = getString(R.string.waiting_message);


        //Find View By ID
        nameInput = findViewById(R.id.input_name);
        aadharInput = findViewById(R.id.input_aadhar);

        // The department and designation spinners get their items from the configData of the
        // district reply, not from a request of their own.
        departmentSpinner = findViewById(R.id.input_department);

        designationSpinner = findViewById(R.id.input_designation);

        mobileInput = findViewById(R.id.input_mobile);
        districtSpinner = findViewById(R.id.input_district);
        tehsilSpinner = findViewById(R.id.input_tehsil);
        patwarSpinner = findViewById(R.id.input_as_patwar);


        signUpButton = findViewById(R.id.btn_signup);

        loginLink = findViewById(R.id.link_login);
        assert loginLink != null;
        loginLink.setOnClickListener(this);
        assert signUpButton != null;
        signUpButton.setOnClickListener(this);



        // The app language set on the login screen, the one the spinner adapters follow.
        language = FApplication.getInstance().getAppLanguage();
        // Paging asks for up to 1000 rows from offset 0, and the empty selector array applies no
        // filter, giving a query like ?paging={"limit":1000,"offset":0}&selectorJson=[].
        JSONObject jsonParam = new JSONObject();
        JSONArray jsonSel = new JSONArray();


        try {
            jsonParam.put("limit", 1000);
            jsonParam.put("offset", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String selectorJson = jsonSel.toString();

        String qry = "?paging=" + jsonParam.toString() +
                 "&selectorJson=" + selectorJson;
        String baseURL = FApplication.getInstance().getBaseUrl();
        String url = baseURL + "cce/cce/getDistricts" + qry;
        // The reply lands in the getdistrictdata branch of onRequestFinished, which hides this
        // progress.
        CceApiClient.getInstance().fetchDistrictData(url, this, activity);
        showProgress("wait","wait");

        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any position, including 0, is stored as the selection, but only a later position
                // sends the tehsil request. Position 0 is where a spinner starts after setAdapter,
                // so loading the districts fetches no tehsils by itself.
                selectedDistrict = districts.get(parent.getSelectedItemPosition() );
                if (selectedDistrict != null){
                    if (parent.getSelectedItemPosition() != 0){
                    JSONObject jsonParamConditions = new JSONObject();
                    JSONObject jsonParam = new JSONObject();
                    JSONArray jsonSel = new JSONArray();

                    try {
                        // Asks for up to 400 tehsils, filtered by one selector condition:
                        // selectorJson holds one object with key "districtId", value set to the
                        // chosen district's id, operator "eq" and conditionOperator "and".
                        jsonParam.put("limit", 400);
                        jsonParam.put("offset", 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        jsonParamConditions.put("key", "districtId");
                        jsonParamConditions.put("value", selectedDistrict.getDistrictId());
                        jsonParamConditions.put("operator", "eq");
                        jsonParamConditions.put("conditionOperator", "and");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonSel.put(jsonParamConditions);
                    String selectorJson = jsonSel.toString();
                    String qry = "?paging=" + jsonParam.toString() +
                            "&selectorJson=" + selectorJson;
                    String baseURL = FApplication.getInstance().getBaseUrl();
                    String url = baseURL + "cce/cce/getTehsils" + qry;
                    // RegistrationActivity.this is passed because this inside the listener is the
                    // anonymous listener, not the activity. The reply is handled in the
                    // gettehsildata branch.
                    CceApiClient.getInstance().fetchTehsilData(url, RegistrationActivity.this, activity);
                    showProgress("wait", "wait");
                }
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        tehsilSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // tehsils is assigned in the tehsil reply before the adapter that makes this
                // listener fire, so it is set here.
                selectedTehsil = tehsils.get(parent.getSelectedItemPosition());

                if (selectedTehsil != null){
                    if (parent.getSelectedItemPosition() != 0) {
                    JSONObject jsonParamConditions = new JSONObject();
                    JSONObject jsonParam = new JSONObject();
                    JSONArray jsonSel = new JSONArray();

                    try {
                        // Same paging and selector shape as the tehsil request, with up to 1000
                        // rows filtered on tehsilId equal to the chosen tehsil's id.
                        jsonParam.put("limit", 1000);
                        jsonParam.put("offset", 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        jsonParamConditions.put("key", "tehsilId");
                        jsonParamConditions.put("value", selectedTehsil.getTehsilId());
                        jsonParamConditions.put("operator", "eq");
                        jsonParamConditions.put("conditionOperator", "and");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                  jsonSel.put(jsonParamConditions);
                    String selectorJson = jsonSel.toString();
                    String qry = "?paging=" + jsonParam.toString() +
                            "&selectorJson=" + selectorJson;
                    String baseURL = FApplication.getInstance().getBaseUrl();
                    String url = baseURL + "cce/cce/getPatwars" + qry;
                    // Handled in the getpatwardata branch, which fills the patwar spinner.
                    CceApiClient.getInstance().fetchPatwarData(url, RegistrationActivity.this, activity);
                    showProgress("wait", "wait");
                }
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        patwarSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // No further request follows a patwar pick; the selection only feeds validation
                // and sign-up.
                selectedPatwar = patwars.get(parent.getSelectedItemPosition());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // formats the Aadhaar number as XXXX-XXXX-XXXX while typing
        aadharInput.addTextChangedListener(new TextWatcher() {
            // Length before each edit, so afterTextChanged can tell typing from deleting.
            int previousLength = 0;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousLength = aadharInput.getText().toString().length();

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String aadharText = aadharInput.getText().toString();
                // A hyphen is added only when the text grew to 4 or 9 characters: the fourth digit
                // turns "123" into "1234-", and the ninth character gives "1234-5678-". Deleting
                // back to length 4 adds none, and the append's own callback sees length 5, so it
                // does not repeat. Pasted text that skips these lengths gets no hyphens, which
                // validation still accepts since it strips them.
                if ((aadharText.length() == 4 && previousLength < aadharText.length()) ||
                        (aadharText.length() == 9 && previousLength < aadharText.length())) {
                    aadharInput.append("-");
                }
            }
        });
    }


    /**
     * Loads the message strings that the reply and cancel handlers show.
     */
    @Override
    public <T> void onRequestAdded(ApiRequest<T> request) {
        noInternetError = getString(R.string.no_internet_error);
        loginFailedError = getString(R.string.login_failed_error);
        wrongOtpError = getString(R.string.wrong_otp_error);
        otpSentMessage = getString(R.string.otp_sent_message);
    }

    String otpSentMessage;

    /**
     * Routes every reply by its request name, compared case-insensitively. Each branch reads the
     * boolean status field to choose success or failure, and a JSONException in a branch is only
     * printed.
     */
    @Override
    public <T> void onRequestFinished(ApiRequest<T> request) {
        Log.d("onRequestCompleted", request.toString());
        JSONObject response =  request.getResponse();

        // Registration accepted: the OTP dialog opens so the user can enter the code.
        if(request.getRequestName().equalsIgnoreCase("registeruser")){

            try {
                boolean isSuccessful = response.getBoolean("status");
                if (isSuccessful){
                    hideProgress();
                    showToast(otpSentMessage);
                    showOtpDialog();
                }
                else{
                    hideProgress();
                    showToast("Cannot add this member");
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        else if (request.getRequestName().equalsIgnoreCase("requestauthotp")){
            // The server's message only: the data of an accepted OTP holds the session token.
            Log.d("response auth", response.optString("message"));

            try {


                boolean status = response.getBoolean("status");

                // An accepted OTP leaves this screen for the dashboard. A rejected one keeps the
                // dialog open for another try.
                if (status) {
                    hideProgress();
                    Intent dashboardIntent = new Intent(activity, DashboardActivity.class);
                    startActivity(dashboardIntent);
                    activity.finish();
                    otpDialog.dismiss();

                }

                else {
                    hideProgress();
                    showToast(wrongOtpError);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        else if (request.getRequestName().equalsIgnoreCase("getotpviacall")) {
            // A call-OTP reply only ends the progress; the OTP dialog stays open for the code.
            hideProgress();


        }


        else if (request.getRequestName().equalsIgnoreCase("getdistrictdata")) {

            // The config lists are parsed in their own try block. A missing or malformed
            // configData leaves the department and designation spinners empty, but the district
            // list below still loads.
            try {
                JSONObject dataObject = response.getJSONObject("data");
                JSONObject configData = dataObject.getJSONObject("configData");
                JSONArray departmentEnglish = configData.getJSONArray("departmentEnglish");
                JSONArray departmentHindi = configData.getJSONArray("departmentHindi");
                JSONArray designationEnglish = configData.getJSONArray("designationEnglish");
                JSONArray designationHindi = configData.getJSONArray("designationtHindi");

                // Each array is sized to its own JSON array, so the English and Hindi lists may
                // differ in length.
                departmentNamesEnglish = new String[departmentEnglish.length()];
                departmentNamesHindi =  new String[departmentHindi.length()];
                designationNamesEnglish = new String[designationEnglish.length()];
                designationNamesHindi = new String[designationHindi.length()];

                for (int i=0; i< departmentEnglish.length(); i++){
                    departmentNamesEnglish[i] = departmentEnglish.getString(i);

                }

                for (int i=0; i< departmentHindi.length(); i++){
                    departmentNamesHindi[i] = departmentHindi.getString(i);

                }
                for (int i=0; i< designationEnglish.length(); i++){
                    designationNamesEnglish[i] = designationEnglish.getString(i);

                }

                for (int i=0; i< designationHindi.length(); i++){
                    designationNamesHindi[i] = designationHindi.getString(i);

                }

                // Only the current language's pair of arrays goes into the spinners; the other
                // pair is parsed but not shown.
                if(language.equals("hi")){
                    departmentAdapter = new ArrayAdapter( activity,
                            android.R.layout.simple_spinner_item, departmentNamesHindi);
                    departmentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    departmentSpinner.setAdapter(departmentAdapter);

                    designationAdapter = new ArrayAdapter( activity,
                            android.R.layout.simple_spinner_item, designationNamesHindi);
                    designationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    designationSpinner.setAdapter(designationAdapter);

                }
                else{
                    departmentAdapter = new ArrayAdapter( activity,
                            android.R.layout.simple_spinner_item, departmentNamesEnglish);
                    departmentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    departmentSpinner.setAdapter(departmentAdapter);

                    designationAdapter = new ArrayAdapter( activity,
                            android.R.layout.simple_spinner_item, designationNamesEnglish);
                    designationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    designationSpinner.setAdapter(designationAdapter);

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                boolean isSuccessful = response.getBoolean("status");
                if (isSuccessful){
                    // The request behind this name is a DistrictListRequest, which already holds
                    // the parsed districts.
                    districts = ((DistrictListRequest)request).getDistricts();
                    districtAdapter = new DistrictSpinnerAdapter(
                            getApplicationContext(), R.layout.custom_spinner, districts);
                    districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    districtSpinner.setAdapter(districtAdapter);
                    hideProgress();
                }
                else{
                    hideProgress();
                    showToast(getString(R.string.list_load_error));
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        else if (request.getRequestName().equalsIgnoreCase("gettehsildata")) {
            try {
                boolean isSuccessful = response.getBoolean("status");
                if (isSuccessful) {
                    // A new tehsil list replaces the old adapter, so a district change shows only
                    // that district's tehsils.
                    tehsils = ((ListingRequest) request).getListings();
                    tehsilAdapter = new TehsilSpinnerAdapter(
                            getApplicationContext(), R.layout.custom_spinner, tehsils);
                    tehsilAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    tehsilSpinner.setAdapter(tehsilAdapter);
                    hideProgress();
                } else {
                    hideProgress();
                    showToast(getString(R.string.list_load_error));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        else if (request.getRequestName().equalsIgnoreCase("getpatwardata")) {
            try {
                boolean isSuccessful = response.getBoolean("status");
                if (isSuccessful) {
                    patwars = ((CatalogListRequest) request).getCatalogItems();
                    patwarAdapter = new PatwarSpinnerAdapter(
                            getApplicationContext(), R.layout.custom_spinner, patwars);
                    patwarAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    patwarSpinner.setAdapter(patwarAdapter);
                    hideProgress();
                } else {
                    hideProgress();
                    showToast(getString(R.string.list_load_error));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any cancelled request ends the progress and reports no internet, whatever the request was.
     */
    @Override
    public <T> void onRequestCancelled(ApiRequest<T> request) {
        hideProgress();
        showToast(noInternetError);
    }


    //button submit otp dialog............................
    protected void showOtpDialog() {
        // Each call inflates a fresh layout and builder, so no earlier dialog is reused and
        // otpDialog points at the latest one.
        View inputDialog = LayoutInflater.from(activity).inflate(R.layout.input_dialog, null);

        final EditText otpInput = inputDialog.findViewById(R.id.enter_otp);
        Button submitOtpButton = inputDialog.findViewById(R.id.btn_submit);
        Button otpViaCallButton = inputDialog.findViewById(R.id.request_otp_via_call);

        otpDialogBuilder = new AlertDialog.Builder(activity);


        submitOtpButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String otp = otpInput.getText().toString();
                String baseURL = FApplication.getInstance().getBaseUrl();
                String url = baseURL + "asao/asao/authAs";
                // Sends the typed OTP with the hyphen-free Aadhaar, untrimmed and without a length
                // check. The reply is handled in the requestauthotp branch.
                CceApiClient.getInstance().requestAuthOtp(url, RegistrationActivity.this, activity,
                        otp, cleanAadhar );

                showProgress("ओटीपी सत्यापित किया जा रहा है", "कृपया प्रतीक्षा करें...");
            }
        });

        otpViaCallButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both values go to validateCCEUser with the hyphen-free Aadhaar, and the
                // getotpviacall branch hides the progress.
                viaCallFlag = 1;
                otpMode = 0;

                    String baseURL = FApplication.getInstance().getBaseUrl();
                    String url = baseURL + "cce/cce/validateCCEUser";
                    CceApiClient.getInstance().getOtpViaCall(url, RegistrationActivity.this, activity,
                            otpMode, viaCallFlag, cleanAadhar);

                    showProgress("", "कृपया प्रतीक्षा करें...");
                }


        });

        otpDialogBuilder.setView(inputDialog);

        // Not cancelable, so back presses and outside taps leave it open; only the cancel button
        // closes it.
        otpDialogBuilder.setCancelable(false)

                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                otpDialog.dismiss();
                            }
                        });

        // create alert dialog
        otpDialog = otpDialogBuilder.create();


        otpDialog.show();
    }
    //district, tehsil, patwar spinners

    private DistrictSpinnerAdapter districtAdapter;
    private TehsilSpinnerAdapter tehsilAdapter;
    private PatwarSpinnerAdapter patwarAdapter;
    /**
     * The district, tehsil and patwar spinners are chained by their listeners, while department
     * and designation only display config names.
     */
    private Spinner districtSpinner, tehsilSpinner, patwarSpinner, departmentSpinner, designationSpinner;
    /**
     * These three selections start null and are set by the spinner listeners from the lists below;
     * validateInput refuses to register while any is null.
     */
    private Tehsil selectedTehsil;
    private Patwar selectedPatwar;
    private District selectedDistrict;
    ArrayList<Patwar> patwars;
    /**
     * Filled by the district reply and indexed by the district spinner's position.
     */
    ArrayList<District> districts;

    /**
     * Filled from configData in the district reply; language decides which pair is shown.
     */
    String[] departmentNamesEnglish, departmentNamesHindi, designationNamesEnglish, designationNamesHindi;

    /**
     * The toolbar's up arrow, enabled in onCreate, returns to LoginActivity like the login link;
     * other items go to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                startActivity(new Intent(activity, LoginActivity.class));
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
