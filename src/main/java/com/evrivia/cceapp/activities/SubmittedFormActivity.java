/*
 * Lists crop-cutting records from the local database and refreshes them from the server. onCreate
 * sends one request for up to 500 records at offset 0 and opens a progress dialog. onResume sets
 * up the list and shows what the database already holds. When the request finishes with a true
 * status, the records are saved and showRecords rebuilds the list. showRecords relies on cardList,
 * which only onResume assigns.
 */
package com.evrivia.cceapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import com.evrivia.cceapp.R;
import com.evrivia.cceapp.api.CceApiClient;
import com.evrivia.cceapp.application.FApplication;
import com.evrivia.cceapp.adapters.CropCuttingAdapter;
import com.evrivia.cceapp.database.DatabaseHelper;
import com.evrivia.cceapp.model.CropRecord;
import com.evrivia.cceapp.request.ApiRequest;
import com.evrivia.cceapp.request.CropListRequest;
import com.evrivia.cceapp.request.RequestEventListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The request callbacks below come from fetchCcedata, to which onCreate passes this activity.
 */
public class SubmittedFormActivity extends BaseActivity implements RequestEventListener{
    private ArrayList<CropRecord> cceEntries;
    private DatabaseHelper dbHelper;
    private RecyclerView cardList;
    private CropCuttingAdapter adapter;
    /**
     * page and limit are never changed in this class, so every refresh asks the database for the
     * same page.
     */
    private int page = 1;
    private int limit = 1;
    private String farmerId = null;
    private String mobileNumber = null;
    private String districtName = null;

    @Override
    public <T> void onRequestAdded(ApiRequest<T> request) {

    }


    @Override
    public  <T> void onRequestFinished(ApiRequest<T> request) {
        // getBoolean also accepts the strings "true" and "false", so {"status":"true"} counts as
        // success; a missing or non-boolean status throws JSONException, and the catch below only
        // hides the dialog.
        JSONObject response = request.getResponse();
        try {
            boolean status = response.getBoolean("status");
            if (status) {
                try {
                    hideProgress();
                    // A request of another type throws ClassCastException here; it is caught below
                    // after the dialog is already hidden, and nothing is saved.
                    CropListRequest cropListRequest = (CropListRequest) request;
                    // Each record replaces the stored one with its own village, crop and khasra
                    // number (farmerId, mobileNumber and districtName stay null), then the list
                    // is rebuilt from the database.
                    dbHelper.saveCropCuttingRecords(cropListRequest.getCrops(), farmerId, mobileNumber,  districtName);
                    showRecords();
                } catch (Exception e) {

                    e.printStackTrace();
                }
            } else {
                hideProgress();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            hideProgress();
        }

    }

    @Override
    public  <T> void onRequestCancelled(ApiRequest<T> request) {
        // Cancellation only closes the dialog; the list keeps what the database held.
        hideProgress();
    }

    @Override
    public void onBackPressed() {
        // Back just closes the screen, unlike the up button below, which opens the dashboard
        // first.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before the findViewById calls that follow.
        super.onCreate(savedInstanceState);setContentView(R.layout.activity_submitted_form);
        activity = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTextView = null;
        if (toolbar != null) {
            toolbarTextView = toolbar.findViewById(R.id.toolbar_text);
        }
        // Java assertions are normally off on Android, so a missing toolbar or title view fails at
        // the next line with a NullPointerException instead.
        assert toolbarTextView != null;
        toolbarTextView.setText(getString(R.string.app_name));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupStatusBar();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dbHelper = DatabaseHelper.getInstance(activity);

        JSONObject paging = new JSONObject();
        JSONArray selectorJson = new JSONArray();
        try {
            paging.put("limit", 500);
            paging.put("offset", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With the values above the query reads ?paging={"limit":500,"offset":0}&selectorJson=[],
        // with key order inside paging as JSONObject.toString gives it.
        String query = "?paging=" + paging.toString() + "&" + "selectorJson=" + selectorJson.toString();
        String url =  FApplication.getInstance().getBaseUrl()+"cce/cce/getCceData"+query;

        CceApiClient.getInstance().fetchCcedata(url, this, this);
        // The dialog opens after the request is sent, and each request callback above hides it.
        showProgress(getString(R.string.data_download_message), getString(R.string.waiting_message));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isConsumed = false;
        switch (item.getItemId()){
            case android.R.id.home:{
                // Up starts a fresh DashboardActivity and then finishes this one, replacing
                // BaseActivity's plain finish().
                startActivity(new Intent(activity, DashboardActivity.class));
                finish();
                isConsumed = true;
                break;
            }
            default:{
                isConsumed = super.onOptionsItemSelected(item);
                break;
            }
        }
        return isConsumed;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the database on every resume, so records saved since the last visit appear.
        cardList = findViewById(R.id.cardList);
        // Set up again on every resume; setHasFixedSize tells RecyclerView that changes to the
        // items don't change the list's own size.
        cardList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        cardList.setLayoutManager(llm);
        showRecords();
    }

    /**
     * Lists the records held in the database. With page 1 and limit 1 the list is asked for a
     * single record.
     */
    private void showRecords() {
        cceEntries = dbHelper.getCropCuttingRecords(page, limit);
        // A new adapter is built on each call instead of updating the old one.
        adapter = new CropCuttingAdapter(activity, cceEntries);
        cardList.setAdapter(adapter);
    }

}
