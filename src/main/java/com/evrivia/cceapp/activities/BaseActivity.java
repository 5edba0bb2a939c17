/*
 * Gives screens shared helpers: a location flow, toolbar and status-bar setup, toasts and a
 * progress dialog. The location flow needs buildApiClient to run first, because getLocation hands
 * the stored client to the location settings check. That check answers asynchronously. Its
 * callback then either requests fine location permission, opens the settings resolution dialog, or
 * starts fused location updates delivered to the passed activity. The progress dialog is shared
 * state: showProgress stores it in a field, hideProgress dismisses whatever that field holds, and
 * getLocation shows and hides it only while showProgressDialog is true.
 */
package com.evrivia.cceapp.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.evrivia.cceapp.R;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

public class BaseActivity extends AppCompatActivity {

    /**
     * Built at most once by buildApiClient; a later call with other callbacks keeps the first
     * client and its listeners.
     */
    GoogleApiClient googleApiClient;
    boolean locationPending = false;
    /**
     * When true, getLocation shows a dialog during the settings check and hides it on the
     * resolution and other non-success paths, but not on success.
     */
    boolean showProgressDialog = false;
    /**
     * Holds only the most recently shown dialog, so two showProgress calls in a row leave the
     * first dialog out of hideProgress's reach.
     */
    ProgressDialog progressDialog;
    /**
     * SubmittedFormActivity sets this to itself in onCreate; getLocation uses its own parameter of
     * the same name instead.
     */
    Activity activity;
    Configuration configuration;

    public void getLocation(final Activity activity){
        final LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Intervals are in milliseconds: updates are wanted about every 30000 ms, and never more
        // often than once per 5000 ms.
        locationRequest.setInterval(30 * 1000L);
        locationRequest.setFastestInterval(5 * 1000L);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // The check is asynchronous, so nothing after this call sees its answer; all result
        // handling lives in the callback.
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        // Shown before the answer arrives, so a slow check keeps the dialog up until the callback
        // reaches a hiding branch.
        if(showProgressDialog)
            showProgress("Getting Location", "Please wait...");
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    // Updates start only when one of the location permissions is granted, and
                    // otherwise fine location is requested with request code 1.
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied. You can initialize location requests here
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                                checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                                checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            // Permissions are checked against this activity but requested through
                            // the passed one, so the grant result reaches that activity's
                            // onRequestPermissionsResult; updates start only in the else branch,
                            // so getLocation has to be called again after a grant.
                            ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                        } else {
                            // The passed activity must implement LocationListener, or
                            // this cast throws ClassCastException.
                            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, (LocationListener) activity);
                        }
                        break;
                    // The user can fix the settings. The dialog result comes back with request
                    // code 1, the same code the permission request uses.
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // A SendIntentException leaves no dialog and no updates, and the progress
                        // dialog is already hidden by then.
                        try {
                            // Show the dialog by calling startResolutionForResult(), and check the result in onActivityResult().
                            if(showProgressDialog)
                                hideProgress();
                            status.startResolutionForResult(activity, 1);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                    // Settings that can't be changed give no location; the dialog closes.
                    default:
                        if(showProgressDialog)
                            hideProgress();
                        break;
                }
            }
        });
    }

    /**
     * Builds but does not connect the client; the settings check and location updates in
     * getLocation use it as built here.
     */
    public void buildApiClient(GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener){
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(connectionCallbacks)
                    .addOnConnectionFailedListener(connectionFailedListener)
                    .addApi(LocationServices.API)
                    .build();
        }
    }

    /**
     * Sets the layout's toolbar, showing the given text, as the action bar of a screen.
     */
    public void setupToolbar(String text, boolean showUp){
        // The layout must contain a toolbar view with a toolbar_text child, or the next line
        // throws a NullPointerException.
        Toolbar toolbar = findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_text)).setText(text);
        setSupportActionBar(toolbar);
        // Clearing the built-in title leaves the custom TextView as the only visible title text.
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(showUp);
        setupStatusBar();
    }

    /**
     * The up button closes a screen unless the screen handles it itself.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id the action bar gives the up arrow; finish() returns to
        // whatever screen lies under this one in the back stack.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showToast(String message){
        try{
            // Failures, such as calling from a thread without a Looper, are printed instead of
            // thrown.
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void showProgress(String title, String message){
        try{
            // This overload makes the dialog non-cancelable, so only hideProgress closes it.
            progressDialog = ProgressDialog.show(this, title, message);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void hideProgress(){
        try{
            // Before any showProgress the field is null, so the NullPointerException is caught and
            // only a stack trace is printed.
            progressDialog.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * TargetApi only silences the lint warning; the runtime version check below is what keeps
     * setStatusBarColor, which exists from Lollipop on, off older devices.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setupStatusBar(){
        Window window = this.getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The colour comes from the reg_button_color resource, so changing that resource also
            // recolours every screen that calls setupStatusBar.
            window.setStatusBarColor(getResources().getColor(R.color.reg_button_color));
        }
    }
}
