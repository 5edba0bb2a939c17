/*
 * Shows the dashboard's three buttons and starts DataSyncService as soon as the screen is created.
 * While the screen is in front, a local broadcast receiver listens for the sync result and turns
 * it into a toast. The buttons open a new CCE entry or the submitted forms, or sign out and go
 * back to login.
 */
package com.evrivia.cceapp.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.evrivia.cceapp.R;
import com.evrivia.cceapp.application.FApplication;
import com.evrivia.cceapp.uploadUtils.DataSyncService;

/**
 * Hub after login: starts the master-data sync and shows its result, opens a new CCE entry or
 * the submitted forms, and signs out.
 */
public class DashboardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Reads the outcome from the "unauthorisedError" extra. "authorised" means success and
     * "authorisedError" a sync error; any other value, including a missing extra, is shown as no
     * internet.
     */
    private final BroadcastReceiver syncResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String result = intent.getStringExtra("unauthorisedError");
            if ("authorised".equals(result)) {
                showToast(getString(R.string.data_sync_success));
            } else if ("authorisedError".equals(result)) {
                showToast(getString(R.string.data_sync_error));
            } else {
                showToast(getString(R.string.no_internet_error));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        activity = this;
        setupToolbar(getString(R.string.app_name), false);
        findViewById(R.id.btn_new_entry).setOnClickListener(this);
        findViewById(R.id.btn_submitted_forms).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);

        startService(new Intent(activity, DataSyncService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so a result that arrives while another
        // screen is in front gets no toast.
        LocalBroadcastManager.getInstance(this).registerReceiver(syncResultReceiver,
                new IntentFilter("com.evrivia.cceapp:NETWORK_CALL_RESULT"));
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncResultReceiver);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_new_entry:
                startActivity(new Intent(activity, CceEntryActivity.class));
                break;
            case R.id.btn_submitted_forms:
                startActivity(new Intent(activity, SubmittedFormActivity.class));
                break;
            case R.id.btn_logout:
                // Clears the login state before opening login, and finish removes the dashboard so
                // back does not return to it.
                FApplication.getInstance().setLoggedOut();
                startActivity(new Intent(activity, LoginActivity.class));
                finish();
                break;
        }
    }
}
