/*
 * Shows a splash screen for five seconds, then opens the dashboard for a logged-in user whose app
 * version name equals the string read under force_update_current_version. Otherwise it clears
 * preferences and opens login. The delayed jump is posted on a Handler that onDestroy clears, and
 * onCreate also schedules an hourly repeating broadcast alarm.
 */
package com.evrivia.cceapp.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.evrivia.cceapp.R;
import com.evrivia.cceapp.application.FApplication;

public class SplashActivity extends BaseActivity {

    /**
     * Delay in milliseconds before leaving the splash: 5000 ms is five seconds.
     */
    private static int splashDelayMs = 5000;
    private static final String TAG = SplashActivity.class.getSimpleName();
    private Intent nextIntent;
    private Handler handler;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        activity = this;
        setupStatusBar();

        final com.google.firebase.b.a_2 remoteConfig = com.google.firebase.b.a_2.a();

        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Read when the delay ends, not when the screen opens. For example "1.2.0" against
                // "1.2.0" keeps a logged-in user, while any difference sends them to login.
                String versionCodeFromRemote = remoteConfig.a("force_update_current_version");
                String versionCodeFromApp = getAppVersionName(activity);
                if (FApplication.getInstance().isLoggedIn() && TextUtils.equals(versionCodeFromRemote, versionCodeFromApp)) {
                    nextIntent = new Intent(activity, DashboardActivity.class);
                } else {
                    // A version mismatch clears preferences even for a logged-in user before login
                    // opens.
                    FApplication.getInstance().clearPreferences();
                    nextIntent = new Intent(activity, LoginActivity.class);
                }

                activity.startActivity(nextIntent);
                activity.finish();
            }
        }, splashDelayMs);

        //generate a Pendingintent that will be triggered when the polling alarm goes off
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, new Intent("cceapp.evrivia.POLLING_INTENT"), 0);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

        //start polling in the background every hour
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (AlarmManager.INTERVAL_HOUR), (AlarmManager.INTERVAL_HOUR), pi);
    }

    /**
     * A splash left early, by back, opens neither login nor the dashboard.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }



    // returns the app's version name with letters and hyphens removed
    public String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            // For example "2.1.3-beta" becomes "2.1.3", but digits in a suffix stay, so
            // "2.1.3-beta2" becomes "2.1.32". A lookup failure returns an empty string.
            versionName = versionName.replaceAll("[a-zA-Z]|-", "");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        return versionName;
    }
}
