/*
 * Tests sign-in on LoginActivity against the live server. A registered officer who uses the OTP
 * the server issued reaches the dashboard. The app is then logged in with a token that no log line
 * contains, the officer's details are stored in shared preferences, and the circle's villages are
 * in the database. Other cases cover a wrong OTP, which shows the login-failed toast and keeps the
 * screen open, and an address where nothing listens, which shows the no-internet toast. A password
 * set through the reset call can also be typed in the OTP field to sign in.
 */
package com.evrivia.cceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.evrivia.cceapp.activities.DashboardActivity;
import com.evrivia.cceapp.activities.LoginActivity;
import com.evrivia.cceapp.api.CceApiClient;
import com.evrivia.cceapp.application.FApplication;
import com.evrivia.cceapp.model.Village;
import com.evrivia.cceapp.request.ApiRequest;
import com.evrivia.cceapp.request.RequestEventListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cceserver.CceServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Set in setUp from the shared helper, so it is the same server for every test in the JVM.
     */
    private CceServer server;

    @Before
    public void setUp() throws Exception {
        server = CceTestSupport.server();
    }

    @Test
    public void registeredOfficerSignsInAndLandsOnDashboardWithSessionDetailsAndVillages() throws Exception {
        CceTestSupport.register("200000000001", "MUHANA");
        assertEquals(DashboardActivity.class.getName(), CceTestSupport.signIn("200000000001").getComponent().getClassName());

        FApplication app = FApplication.getInstance();
        assertTrue(app.isLoggedIn());
        assertNotNull(app.getToken());
        // Scans every captured log line, so the token must not be logged anywhere during
        // registration and sign-in; the message is the failing line.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg, item.msg.contains(app.getToken()));
        assertEquals("en", app.getAppLanguage());
        // The file name must match the one the app writes its user details to.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefsEvriVia", Context.MODE_PRIVATE);
        assertEquals("200000000001", prefs.getString("aadhar", null));
        // This value comes from the server's sign-in reply for this officer.
        assertEquals("111", prefs.getString("kanoongoid", null));
        List<String> villages = new ArrayList<>();
        for (Village village : CceTestSupport.database().getVillages()) villages.add(village.getVillageName());
        // An empty first entry comes before the two villages of the officer's circle.
        assertEquals(List.of("", "MUHANA", "SHIVDASPURA"), villages);
    }

    @Test
    public void wrongOtpStaysOnLoginWithLoginFailedError() throws Exception {
        CceTestSupport.register("200000000002", "GONER");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The language changes as soon as the radio button is clicked, before any sign-in.
        login.findViewById(R.id.radio_hindi).performClick();
        assertEquals("hi", FApplication.getInstance().getAppLanguage());
        ((EditText) login.findViewById(R.id.input_aadhar)).setText("200000000002");
        ((EditText) login.findViewById(R.id.input_otp)).setText("000000x");
        login.findViewById(R.id.btn_login).performClick();
        String failed = login.getString(R.string.login_failed_error);
        // The login reply arrives asynchronously, so the test waits for the toast rather than
        // asserting right after the click.
        CceTestSupport.pumpUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(FApplication.getInstance().isLoggedIn());
    }

    @Test
    public void unreachableServerShowsNoInternetError() throws Exception {
        // Nothing is expected to listen on port 1, so the OTP request fails with a connection
        // error; the next setUp restores the live URL.
        System.setProperty("cce.baseUrl", "http://127.0.0.1:1/");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_aadhar)).setText("200000000004");
        login.findViewById(R.id.btn_get_otp).performClick();
        String noInternet = login.getString(R.string.no_internet_error);
        CceTestSupport.pumpUntil(() -> noInternet.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void resetPasswordIsAnsweredAndTheNewPasswordSignsIn() throws Exception {
        CceTestSupport.register("200000000003", "KUKAS");
        // A one-element array lets the anonymous listener, which can only capture effectively
        // final locals, hand the reply back to the test.
        final JSONObject[] reply = new JSONObject[1];
        RequestEventListener listener = new RequestEventListener() {
            public <T> void onRequestAdded(ApiRequest<T> request) {
            }

            public <T> void onRequestFinished(ApiRequest<T> request) {
                reply[0] = request.getResponse();
            }

            public <T> void onRequestCancelled(ApiRequest<T> request) {
            }
        };
        // Calls the API client directly, with no screen, using the OTP the server last issued for
        // this number during registration.
        CceApiClient.getInstance().resetPassword(server.baseUrl() + "cce/cce/resetPassword", listener,
                RuntimeEnvironment.getApplication(), server.lastOtp("200000000003"), "200000000003", "s3cret");
        CceTestSupport.pumpUntil(() -> reply[0] != null);
        assertTrue(reply[0].getBoolean("status"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_aadhar)).setText("200000000003");
        ((EditText) login.findViewById(R.id.input_otp)).setText("s3cret");
        login.findViewById(R.id.btn_login).performClick();
        CceTestSupport.pumpUntil(login::isFinishing);
        assertEquals(DashboardActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
