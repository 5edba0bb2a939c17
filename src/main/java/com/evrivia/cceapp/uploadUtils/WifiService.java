/*
 * Uploads locally stored crop-cutting records one at a time when started by intent. onHandleIntent
 * checks the network, loads pending records from the database and uploads the one at the intent's
 * position extra. Each upload sends four photo files plus the record through CceApiClient. When an
 * upload finishes or is cancelled, the matching record is dropped from pendingRecords and the
 * first remaining record is uploaded next, chaining until the list is empty.
 */
package com.evrivia.cceapp.uploadUtils;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.evrivia.cceapp.api.CceApiClient;
import com.evrivia.cceapp.application.FApplication;
import com.evrivia.cceapp.database.DatabaseHelper;
import com.evrivia.cceapp.model.CropRecord;
import com.evrivia.cceapp.request.ApiRequest;
import com.evrivia.cceapp.request.CropCuttingUploadRequest;
import com.evrivia.cceapp.request.RequestEventListener;

import java.io.File;
import java.util.ArrayList;

public class WifiService extends IntentService implements RequestEventListener {
    private DatabaseHelper database;
    private ArrayList<CropRecord> pendingRecords;
    private int offset = 0;
    private int limit = 0;
    private LocalBroadcastManager broadcastManager;
    int currentIndex = -1;
    long lastSyncTime = -1;


    public WifiService() {
        super("WifiService");
    }

    public WifiService(String name) {
        super(name);
    }


    @Override
    public <T> void onRequestAdded(ApiRequest<T> request) {

    }

    private void uploadRecord(int position) {
        // Creating a File does not check that the path exists.
        File farmerFarmPhotoFile = new File(pendingRecords.get(position).getFarmerFarmPhotoPath());
        File frontPhotoFile = new File(pendingRecords.get(position).getFrontPhotoPath());
        File rearPhotoFile = new File(pendingRecords.get(position).getRearPhotoPath());
        File signPhotoFile = new File(pendingRecords.get(position).getSignPhotoPath());

        String uploadUrl = FApplication.getInstance().getBaseUrl() + "cce/cce/addCceData";
        CceApiClient.getInstance().addCcedataRequest(uploadUrl, this, pendingRecords.get(position), farmerFarmPhotoFile, frontPhotoFile, rearPhotoFile, signPhotoFile, getApplicationContext());
    }

    @Override
    public <T> void onRequestFinished(ApiRequest<T> request) {
        // Only upload requests, named "addccedatarequest", advance the chain; other finished
        // requests are ignored.
        if (request.getRequestName().equals("addccedatarequest")) {


            try {
                for (int i = 0; i < pendingRecords.size(); i++) {
                    // The record whose note matches the request's record id is removed, so it is
                    // not uploaded again.
                    if (((CropCuttingUploadRequest) request).getRecordId() == pendingRecords.get(i).getNote()) {
                        pendingRecords.remove(i);
                    }
                }


                if (pendingRecords.size() > 0) {
                    // Restarts from index 0, since the finished record has already left the list.
                    uploadRecord(0);


                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public <T> void onRequestCancelled(ApiRequest<T> request) {
        try {
            for (int i = 0; i < pendingRecords.size(); i++) {
                if (((CropCuttingUploadRequest) request).getRecordId() == pendingRecords.get(i).getNote()) {
                    pendingRecords.remove(i);
                }
            }


            if (pendingRecords.size() > 0) {
                // A cancelled upload is handled like a finished one: its record is dropped and the
                // next upload starts.
                uploadRecord(0);


            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onHandleIntent(Intent intent) {



        FApplication.debugMode = true;

        broadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        if (FApplication.getInstance().isNetworkAvailable(getApplicationContext())) {
            database = DatabaseHelper.getInstance(getApplicationContext());
            pendingRecords = database.getCropCuttingRecords(offset, limit);
            if (pendingRecords != null && pendingRecords.size() > 0) {


                // The position extra defaults to 0, the first pending record, when the intent
                // carries none.
                uploadRecord(intent.getIntExtra("position", 0));



            }

        }

    }
}
