package com.evrivia.cceapp.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v7.a.d;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.evrivia.cceapp.R;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.c;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.f;
import com.google.android.gms.location.g;
import com.google.android.gms.location.h;
import com.google.android.gms.location.i;

/**
 * Shared base for the app's screens. It holds the location client, the progress dialog and the
 * status bar styling.
 */
public class BaseActivity extends d {

    /**
     * Stays null until buildApiClient is called, and getLocation relies on it being set first.
     */
    c googleApiClient;
    boolean locationPending = false;
    boolean showProgressDialog = false;
    ProgressDialog progressDialog;
    /**
     * Subclasses must assign this themselves, as SubmittedFormActivity does in onCreate; nothing
     * here sets it.
     */
    Activity activity;
    Configuration configuration;

    /**
     * Checks the device location settings and then either asks for permission, requests updates or
     * shows the system resolution dialog. It has no effect until the settings result arrives.
     */
    public void getLocation(final Activity activity){
        final LocationRequest locationRequest = LocationRequest.a();
        locationRequest.a(100);
        // Updates are every 30000 ms, with 5000 ms as the fastest rate accepted.
        locationRequest.a(30 * 1000L);
        locationRequest.b(5 * 1000L);

        h.a_2 builder = new h.a_2().a(locationRequest);
        com.google.android.gms.common.api.d<i> result = g.d.a(googleApiClient, builder.a());
        if(showProgressDialog)
            showProgress("Getting Location", "Please wait...");
        result.a(new com.google.android.gms.common.api.g<i>() {
            @Override
            public void a(i result) {
                final Status status = result.a();
                switch (status.f()) {
                    // Status 0 means the settings are already satisfied. Updates start only when
                    // one of the location permissions is granted, and otherwise fine location is
                    // requested with request code 1.
                    case 0:
                        // All location settings are satisfied. You can initialize location requests here
                        if (Build.VERSION.SDK_INT >= 23 &&
                                checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                                checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            android.support.v4.b.a_2.a(activity, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                        } else {
                            // The passed activity must implement the location listener type f, or
                            // this cast throws ClassCastException.
                            g.b.a(googleApiClient, locationRequest, (f) activity);
                        }
                        break;
                    // Status 6 means the user can fix the settings. The dialog result comes back
                    // with request code 1, the same code the permission request uses.
                    case 6:
                        try {
                            // Show the dialog by calling startResolutionForResult(), and check the result in onActivityResult().
                            if(showProgressDialog)
                                hideProgress();
                            status.a(activity, 1);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Builds the client once; later calls keep the first callbacks and ignore the ones passed in.
     */
    public void buildApiClient(c.b connectionCallbacks, c.c_2 connectionFailedListener){
        if (googleApiClient == null) {
            googleApiClient = new c.a_2(this)
                    .a(connectionCallbacks)
                    .a(connectionFailedListener)
                    .a(g.a)
                    .b();
        }
    }

    public void showToast(String message){
        try{
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each call replaces the stored reference, so an earlier dialog can no longer be dismissed by
     * hideProgress.
     */
    public void showProgress(String title, String message){
        try{
            progressDialog = ProgressDialog.show(this, title, message);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void hideProgress(){
        try{
            // Before any showProgress this throws a NullPointerException, which the catch below
            // absorbs.
            progressDialog.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The window flags below need API 21 too, but only the color call is guarded by a version
     * check.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setupStatusBar(){
        Window window = this.getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(getResources().getColor(R.color.reg_button_color));
        }
    }
}
