/*
 * Holds process-wide app state. onCreate stores itself in the static instance and opens the
 * sharedPrefsEvriVia preferences that the session, profile and language methods read and write. It
 * also registers a wifi state receiver and starts a remote fetch whose outcome is only logged.
 * Objects shared between screens, such as the current crop record and officer profile, live in
 * plain fields. Preference methods must run after onCreate, since prefs is null until then.
 */
package com.evrivia.cceapp.application;

import a.a.a.a.c;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.evrivia.cceapp.model.CropRecord;
import com.evrivia.cceapp.model.IdValueMap;
import com.evrivia.cceapp.model.OfficerProfile;
import com.evrivia.cceapp.uploadUtils.WifiBroadcastReceiver;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class FApplication extends Application {
    /**
     * Public so any class can reach it; getInstance also fills it lazily.
     */
    public static FApplication instance;
    CropRecord cceEntry;
    OfficerProfile formData;
    List<IdValueMap> cropStatusOptions;
    public int pageNumber = 1;
    /**
     * Refreshed from preferences by every getToken call.
     */
    String token = null;
    String userId = null;
    public static FApplication getInstance() {
        // If this runs before onCreate, the result is a bare instance whose prefs is null, and it
        // is then replaced in onCreate. Preference methods called on that bare instance throw a
        // NullPointerException.
        if (instance == null) {
            instance = new FApplication();
        }
        return instance;
    }

    public void setCceEntry(CropRecord cceEntry) {
        this.cceEntry = cceEntry;
    }

    public void setFormData(OfficerProfile formData) {
        this.formData = formData;
    }

    SharedPreferences prefs;
    public static boolean debugMode;

    public void setAppLanguage(String language) {
        // apply() updates the in-memory preferences at once and writes to disk in the background;
        // getAppLanguage reads the same key.
        prefs.edit().putString("app_language", language).apply();
    }

    /**
     * Each key goes in its own edit and apply; the user id is stored under "userIdEvrivia", and
     * isLoggedIn later reads the flag set here.
     */
    public void saveLoginSession(String token, String userid) {
        prefs.edit().putString("token", token).apply();
        prefs.edit().putString("userIdEvrivia", userid).apply();
        prefs.edit().putBoolean("isLoggedIn", true).apply();

    }

    /**
     * Arguments arrive as aadhaarNo, mobile_number, district, kanoongoId, tehsil, and are stored
     * under aadhar, mobile, district_name, kanoongoid and tehsil_name; usersdataentry records that
     * this ran.
     */
    public void saveUserDetails(String aadhaarNo, String mobile_number, String district, String kanoongoId, String tehsil) {
        prefs.edit().putString("mobile", mobile_number).apply();
        prefs.edit().putString("aadhar", aadhaarNo).apply();
        prefs.edit().putString("kanoongoid", kanoongoId).apply();
        prefs.edit().putString("tehsil_name", tehsil).apply();
        prefs.edit().putString("district_name", district).apply();
        prefs.edit().putBoolean("usersdataentry", true).apply();

    }

    public boolean isNetworkAvailable(Context context) {
        // Both flags start false, so any failure, such as a null ConnectivityManager, is printed
        // and reported as no network.
        boolean wifi = false;
        boolean mobile = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // On devices without a wifi or mobile radio, getNetworkInfo returns null: that network
            // counts as not connected, and the other one is still checked.
            wifi = wifiInfo != null && wifiInfo.isConnected();
            NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            mobile = mobileInfo != null && mobileInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: wifi disconnected and mobile connected gives false || true, so true.
        return (wifi || mobile);
    }

    /**
     * The CCE server's address; the system property "cce.baseUrl" points runs and tests elsewhere.
     */
    public String getBaseUrl() {
        // The default ends in a slash, so callers append paths such as "cce/cce/getCceData"
        // directly.
        return System.getProperty("cce.baseUrl", "https://api.cropdata.example/v3/");
    }

    public void clearPreferences() {
        // Removes every key, including the language and the logged-in flag, so isLoggedIn then
        // returns false.
        prefs.edit().clear().apply();
    }

    public String getToken() {
        // Returns null when no token has been saved or after clearPreferences.
        token =prefs.getString("token", null);
        return token;
    }
    public void setLoggedOut(){
        // Only the flag changes; the token and user details stay stored.
        prefs.edit().putBoolean("isLoggedIn", false).apply();
    }

    public boolean isLoggedIn() {
        return prefs.getBoolean("isLoggedIn", false);
    }

    public List<IdValueMap> getCropStatusOptions(){
        // Each call builds a new list and replaces the field; the -1 entry is the prompt shown
        // before a choice, and ids 1 to 3 mark the real statuses.
        cropStatusOptions = new ArrayList<>();
        cropStatusOptions.add(new IdValueMap(-1, "Select Crop Status"));
        cropStatusOptions.add(new IdValueMap(1, "GOOD"));
        cropStatusOptions.add(new IdValueMap(2, "NORMAL"));
        cropStatusOptions.add(new IdValueMap(3, "BAD"));

        return cropStatusOptions;
    }

    public List<IdValueMap> getCropStatusOptionsHindi(){
        // Uses the same ids in the same order as the English list, so a stored id picks the
        // matching entry in either language.
        cropStatusOptions = new ArrayList<>();
        cropStatusOptions.add(new IdValueMap(-1, "फसल की स्थिति चयन करें"));
        cropStatusOptions.add(new IdValueMap(1, "अच्छा"));
        cropStatusOptions.add(new IdValueMap(2, "साधारण"));
        cropStatusOptions.add(new IdValueMap(3, "खराब"));

        return cropStatusOptions;
    }

    public CropRecord createCceEntry() {
        // Replaces any entry in progress with an empty one.
        cceEntry = new CropRecord();
        return cceEntry;
    }

    public OfficerProfile getFormData() {
        // Created on first use, so this never returns null, even after setFormData(null).
        if (formData == null) {
            formData = new OfficerProfile();
        }
        return formData;
    }

    public String getAppLanguage() {
        // Null until setAppLanguage has run.
        return prefs.getString("app_language", null);
    }

    public static boolean initialized = false;

    @Override
    public void onCreate() {
        super.onCreate();

        // Called first, before instance and prefs are set.
        c.a(this, new com.b.a.a_2());
        // Replaces any bare instance that getInstance made before this point.
        instance = this;

        prefs = getSharedPreferences("sharedPrefsEvriVia", MODE_PRIVATE);
        IntentFilter wifiFilter = new IntentFilter();
        wifiFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        wifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Registered on the application itself, so it receives supplicant connection and network
        // state broadcasts for as long as the process lives.
        registerReceiver(new WifiBroadcastReceiver(), wifiFilter);

        final com.google.firebase.b.a_2 remoteConfig = com.google.firebase.b.a_2.a();
        com.google.firebase.b.e configSettings = new com.google.firebase.b.e.a_2()
                .a(true)
                .a();
        remoteConfig.a(configSettings);
        // The listener below runs once the Task returned by a(60L) completes.
        remoteConfig.a(60L)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            Log.d("ContentValues", "remote config is fetched.");
                            // On success, b() runs on the same object before the version value is
                            // read.
                            remoteConfig.b();

                            try {
                                String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                                String force_update_current_version = remoteConfig.a("force_update_current_version");

                                Log.d("Versions", force_update_current_version+"+"+versionName);
                                // equals is called on the installed versionName, so a null fetched
                                // value counts as different; both branches only log, and the app
                                // carries on either way.
                                if (!versionName.equals(force_update_current_version)) {

                                    Log.d("App", "Nahi chalne denge");

                                } else {

                                    Log.d("App", "Keh ke chalega");
                                }
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        }else{
                            // A failed task's exception is logged as text, and no version
                            // comparison is made.
                            Log.d("error1", "errororor he"+task.getException().toString());
                        }
                    }
                });
    }
}
