/*
 * Gives the Robolectric tests their shared setup. server() starts one CceServer per JVM and
 * publishes its base URL as the system property "cce.baseUrl". It also resets two app singletons
 * by reflection so each test builds them again. pumpUntil drives the main looper until a condition
 * holds or 20 s pass, and the other helpers register an officer, sign one in through the login
 * screen, or build a crop record with real photo files. Call server() before register or signIn,
 * because both read the static field it sets.
 */
package com.evrivia.cceapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.evrivia.cceapp.activities.LoginActivity;
import com.evrivia.cceapp.database.DatabaseHelper;
import com.evrivia.cceapp.model.CropRecord;
import com.evrivia.cceapp.request.RequestQueueProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import cceserver.CceServer;

/** Shared by the tests: the CCE server stand-in, a clean app state and a bounded looper pump. */
public final class CceTestSupport {
    /**
     * Kept across tests in the same JVM, so only the first server() call starts a server; null
     * until then.
     */
    private static CceServer server;

    /** Starts the server stand-in once and points the app's base URL at it. */
    public static CceServer server() throws Exception {
        if (server == null) server = CceServer.start();
        // Set on every call, not just the first, because some tests point "cce.baseUrl" at an
        // address where nothing listens; the next test's setUp restores the live one here.
        System.setProperty("cce.baseUrl", server.baseUrl());
        // Nulls the static DatabaseHelper.instance and RequestQueueProvider.queue fields, so the
        // next use builds new ones rather than reusing those made in an earlier test; renaming
        // either field makes this throw.
        for (String[] field : new String[][]{{"database.DatabaseHelper", "instance"}, {"request.RequestQueueProvider", "queue"}}) {
            Field singleton = Class.forName("com.evrivia.cceapp." + field[0]).getDeclaredField(field[1]);
            singleton.setAccessible(true);
            singleton.set(null, null);
        }
        return server;
    }

    /**
     * Between checks it runs the queued main-looper tasks and sleeps 10 ms, which lets replies
     * arriving on other threads post back. The condition is evaluated once more after the loop, so
     * a slow success at the deadline still passes; otherwise the test fails with "timed out".
     */
    public static void pumpUntil(BooleanSupplier done) throws InterruptedException {
        // 20_000_000_000 ns is 20 s; nanoTime is monotonic, so clock changes cannot stretch or cut
        // the wait.
        long deadline = System.nanoTime() + 20_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Registers an officer straight at the server, as a finished registration leaves it. */
    public static void register(String aadhar, String patwar) throws IOException {
        // Only aadhar and patwar vary; they are pasted into the JSON text unescaped, so they must
        // not contain quotes or backslashes.
        URL url = new URL(server.baseUrl() + "cce/cce/signUpCCEUser");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("{\"name\":\"Ram Lal\",\"aadharId\":\"" + aadhar + "\",\"mobile\":\"9876543210\",\"district\":\"JAIPUR\","
                    + "\"tehsil\":\"SANGANER\",\"asPatwarCircle\":\"" + patwar + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the calling test.
        assertTrue(connection.getResponseCode() == 200);
    }

    /** Signs a registered officer in through the login screen; returns the screen it opens. */
    public static Intent signIn(String aadhar) throws Exception {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = login.get();
        ((EditText) activity.findViewById(R.id.input_aadhar)).setText(aadhar);
        activity.findViewById(R.id.btn_get_otp).performClick();
        // The OTP can only be typed once the server has issued it for this number.
        pumpUntil(() -> server.lastOtp(aadhar) != null);
        ((EditText) activity.findViewById(R.id.input_otp)).setText(server.lastOtp(aadhar));
        activity.findViewById(R.id.btn_login).performClick();
        // Finishing marks a successful login; the started intent is returned, or null if nothing
        // was started.
        pumpUntil(activity::isFinishing);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A record as the entry pages leave it, with four photo files; flags (pending, complete). */
    public static CropRecord record(String villageId, String khasra, int pending, int complete) throws IOException {
        // Each file gets four bytes whose first byte is its index, so the four photos differ; the
        // paths fill the last four photo arguments in order.
        String[] photos = new String[4];
        for (int i = 0; i < 4; i++) {
            File photo = File.createTempFile("photo" + i, ".png");
            Files.write(photo.toPath(), new byte[]{(byte) i, 1, 2, 3});
            photos[i] = photo.getPath();
        }
        // The final argument is the current nanoTime as text, so it differs between calls.
        return new CropRecord(villageId, "MUHANA", "1", "MAIZE", "01/11/2026", khasra, "26.9,75.8", "12", "30", "10", "25",
                "400", "350", "1", "UREA", "5", "1", "TRACTOR", "2", "CANAL", "1", "MALATHION", "3", "GOOD", "hail", "10",
                "Mohan Lal", "111122223333", "9876543210", "SBIN0000001", "12345678", photos[0], photos[1], photos[2], photos[3],
                pending, complete, String.valueOf(System.nanoTime()));
    }

    /**
     * After server() has cleared the instance, the first call here builds a new helper for the
     * current application.
     */
    public static DatabaseHelper database() {
        return DatabaseHelper.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
    }
}
