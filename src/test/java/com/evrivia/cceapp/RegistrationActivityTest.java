/*
 * Tests RegistrationActivity's form and OTP dialog. The helpers type text one character at a time
 * and wait for each spinner to be filled from the server before choosing position 1. A filled form
 * and a sign-up click open a dialog containing enter_otp. A correct OTP then opens the dashboard
 * without logging the token, Hindi spinner names reach the server unchanged, and the field checks
 * report only their first failure. The OTP dialog also handles a wrong OTP, a request for the OTP
 * by call, and cancelling, and a second sign-up with the same number is refused.
 */
package com.evrivia.cceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evrivia.cceapp.activities.DashboardActivity;
import com.evrivia.cceapp.activities.RegistrationActivity;
import com.evrivia.cceapp.application.FApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cceserver.CceServer;

@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {
    private CceServer server;
    /**
     * Rebuilt in every setUp; a test may replace it after changing the language.
     */
    private RegistrationActivity activity;

    @Before
    public void setUp() throws Exception {
        server = CceTestSupport.server();
        // English keeps the spinner texts the assertions read; the Hindi test sets its own
        // language and rebuilds the screen.
        FApplication.getInstance().setAppLanguage("en");
        activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
    }

    private Spinner spinner(int id) {
        return activity.findViewById(id);
    }

    /**
     * Districts, tehsils and patwar circles load from the server, so the test waits for the
     * position to exist before selecting it; position 0 is not a valid choice, as the district
     * check shows.
     */
    private void choose(int id, int position) throws InterruptedException {
        CceTestSupport.pumpUntil(() -> spinner(id).getCount() > position);
        spinner(id).setSelection(position);
    }

    /**
     * Appending one character at a time runs the field's text-change handling after each key,
     * which is what turns 12 digits into groups of four.
     */
    private void type(int id, String text) {
        for (char c : text.toCharArray()) ((EditText) activity.findViewById(id)).append(String.valueOf(c));
    }

    private void fillForm(String aadhar) throws InterruptedException {
        type(R.id.input_name, "Sita Devi");
        type(R.id.input_aadhar, aadhar);
        type(R.id.input_mobile, "9876543210");
        choose(R.id.input_district, 1);
        choose(R.id.input_tehsil, 1);
        choose(R.id.input_as_patwar, 1);
        // Runs the selection callbacks still queued after the last spinner change.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private AlertDialog signUp() throws InterruptedException {
        activity.findViewById(R.id.btn_signup).performClick();
        // Waits for the dialog that has the OTP field, not just any dialog, because another dialog
        // may be the latest one while the request runs.
        CceTestSupport.pumpUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.enter_otp) != null);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private void toastShown(int message) throws InterruptedException {
        String text = activity.getString(message);
        CceTestSupport.pumpUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void officerRegistersThroughTheCascadeAndTheOtpOpensTheDashboard() throws Exception {
        fillForm("300000000001");
        // The 12 typed digits are shown as three dash-separated groups of four.
        assertEquals("3000-0000-0001", ((EditText) activity.findViewById(R.id.input_aadhar)).getText().toString());
        assertEquals("JAIPUR", ((TextView) spinner(R.id.input_district).getSelectedView()).getText().toString());
        assertEquals("SANGANER", ((TextView) spinner(R.id.input_tehsil).getSelectedView()).getText().toString());
        assertEquals("MUHANA", ((TextView) spinner(R.id.input_as_patwar).getSelectedView()).getText().toString());
        // The department spinner offers this entry without any selection being made.
        assertEquals("Revenue", spinner(R.id.input_department).getItemAtPosition(0));

        AlertDialog dialog = signUp();
        ((EditText) dialog.findViewById(R.id.enter_otp)).setText(server.lastOtp("300000000001"));
        dialog.findViewById(R.id.btn_submit).performClick();
        CceTestSupport.pumpUntil(activity::isFinishing);
        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // No log line may contain a "token" JSON key during this flow.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg, item.msg.contains("\"token\""));
    }

    @Test
    public void hindiNamesReachTheServerIntact() throws Exception {
        FApplication.getInstance().setAppLanguage("hi");
        activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        fillForm("300000000003");
        signUp();
        // The server stores the district exactly as the Hindi spinner showed it.
        assertEquals("जयपुर", server.officer("300000000003").get("district").getAsString());
    }

    /**
     * Each step corrects only the field that failed before, so every click reaches the next check
     * in the order name, Aadhaar, mobile, district, tehsil.
     */
    @Test
    public void fieldChecksStopAtTheFirstFailureInTheirOrder() throws Exception {
        // A two-letter name is rejected; the later "ice" completes it to "Alice".
        type(R.id.input_name, "Al");
        activity.findViewById(R.id.btn_signup).performClick();
        assertEquals(activity.getString(R.string.farmer_name_selection_error), ShadowToast.getTextOfLatestToast());

        type(R.id.input_name, "ice");
        // Eleven digits are refused; the "2" typed later makes twelve.
        type(R.id.input_aadhar, "12345678901");
        activity.findViewById(R.id.btn_signup).performClick();
        assertEquals(activity.getString(R.string.aadhar_selection_error), ShadowToast.getTextOfLatestToast());

        type(R.id.input_aadhar, "2");
        // A mobile number starting with 5 is refused, and the field is emptied.
        type(R.id.input_mobile, "5876543210");
        activity.findViewById(R.id.btn_signup).performClick();
        assertEquals(activity.getString(R.string.mobile_selection_error), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) activity.findViewById(R.id.input_mobile)).getText().toString());

        type(R.id.input_mobile, "9876543210");
        // The districts have loaded, but position 0 is still selected.
        CceTestSupport.pumpUntil(() -> spinner(R.id.input_district).getCount() > 1);
        activity.findViewById(R.id.btn_signup).performClick();
        assertEquals(activity.getString(R.string.district_selection_error), ShadowToast.getTextOfLatestToast());
        assertNotNull(((TextView) spinner(R.id.input_district).getSelectedView()).getError());

        // The district choice below asks for tehsils at an address where nothing listens, so that
        // list stays unloaded and the next click stops at the tehsil check.
        System.setProperty("cce.baseUrl", "http://127.0.0.1:1/");
        spinner(R.id.input_district).setSelection(1);
        toastShown(R.string.no_internet_error);
        activity.findViewById(R.id.btn_signup).performClick();
        assertEquals(activity.getString(R.string.tehsil_selection_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongOtpOtpByCallCancelAndRepeatedSignUp() throws Exception {
        fillForm("300000000002");
        AlertDialog dialog = signUp();
        // Kept so the call request below can be shown to produce a different OTP.
        String first = server.lastOtp("300000000002");
        ((EditText) dialog.findViewById(R.id.enter_otp)).setText("999999x");
        dialog.findViewById(R.id.btn_submit).performClick();
        toastShown(R.string.wrong_otp_error);
        assertFalse(activity.isFinishing());

        // Asking for the OTP by call makes the server issue a new one for the number.
        dialog.findViewById(R.id.request_otp_via_call).performClick();
        CceTestSupport.pumpUntil(() -> !first.equals(server.lastOtp("300000000002")));

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // The number is already registered, so the server's refusal text is shown as a toast and
        // no OTP dialog follows.
        activity.findViewById(R.id.btn_signup).performClick();
        CceTestSupport.pumpUntil(() -> "Cannot add this member".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
