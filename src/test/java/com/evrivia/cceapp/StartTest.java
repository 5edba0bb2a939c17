/*
 * Checks where the splash screen sends the user. It advances the main looper 5 s past the splash
 * and reads the activity it started. Stored user details without a login session lead to
 * LoginActivity, and the stored details are gone afterwards. An hourly repeating alarm is also
 * scheduled. A saved login session leads to DashboardActivity.
 */
package com.evrivia.cceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;

import com.evrivia.cceapp.activities.DashboardActivity;
import com.evrivia.cceapp.activities.LoginActivity;
import com.evrivia.cceapp.activities.SplashActivity;
import com.evrivia.cceapp.application.FApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private String screenAfterSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash starts its next screen after a delay, so the paused looper's clock is moved
        // forward 5 s before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void newUserLandsOnLoginWithPreferencesClearedAndPollingAlarmSet() {
        // User details are saved but no login session, so the splash counts the user as new.
        FApplication.getInstance().saveUserDetails("123412341234", "9876543210", "JAIPUR", "111", "SANGANER");
        assertEquals(LoginActivity.class.getName(), screenAfterSplash());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefsEvriVia", Context.MODE_PRIVATE).contains("aadhar"));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // The next scheduled alarm repeats every hour.
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());
    }

    @Test
    public void signedInUserWithCurrentVersionLandsOnDashboard() {
        // With a saved session the splash skips the login screen; no server call is involved.
        FApplication.getInstance().saveLoginSession("token", "1");
        assertEquals(DashboardActivity.class.getName(), screenAfterSplash());
    }
}
