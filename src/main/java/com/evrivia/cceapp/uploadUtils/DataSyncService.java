/*
 * Downloads drop-down master data when started, stores it locally, then reports the outcome by
 * local broadcast and stops itself. onStart builds a paged URL and asks CceApiClient to fetch it,
 * passing this service as the listener. onRequestFinished reads the status flag from the response,
 * saves the five lists from the MasterDataRequest into the database, and broadcasts "authorised"
 * or "authorisedError" under one action name. A cancelled request broadcasts "unauthorised
 * request" instead. The finished and cancelled callbacks then call stopSelf.
 */
package com.evrivia.cceapp.uploadUtils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.evrivia.cceapp.api.CceApiClient;
import com.evrivia.cceapp.application.FApplication;
import com.evrivia.cceapp.database.DatabaseHelper;
import com.evrivia.cceapp.request.ApiRequest;
import com.evrivia.cceapp.request.MasterDataRequest;
import com.evrivia.cceapp.request.RequestEventListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataSyncService extends Service implements RequestEventListener {

    private DatabaseHelper database;
    private String syncUrl;
    Intent broadcastIntent;

    public DataSyncService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // database is set here, before the fetch starts, because onRequestFinished uses it to save
        // the results.
        database = DatabaseHelper.getInstance(getApplicationContext());

        fetchDropDownData();
    }

    private void fetchDropDownData() {
        JSONObject jsonObject = new JSONObject();
        JSONArray selectorJson = new JSONArray();
        try {
            // Asks for the first page of up to 100 entries: paging carries limit 100 and offset 0,
            // and the empty selector array is sent as [].
            jsonObject.put("limit", 100);
            jsonObject.put("offset", 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String urlParams = "?paging=" + jsonObject.toString() + "&selectorJson=" + selectorJson.toString();
        syncUrl = FApplication.getInstance().getBaseUrl() + "cce/cce/getDropDownData"
                + urlParams;

        // This service is passed for two parameters; it implements RequestEventListener, whose
        // callbacks below handle the outcome.
        CceApiClient.getInstance().fetchFertilizers(syncUrl, this,this);
    }

    @Override
    public <T> void onRequestAdded(ApiRequest<T> request) {

    }

    @Override
    public <T> void onRequestFinished(ApiRequest<T> request) {


        JSONObject jsonObject = request.getResponse();

        try {
            // getBoolean throws JSONException when "status" is missing or not boolean-like, which
            // skips every broadcast but still reaches stopSelf.
            if (jsonObject.getBoolean("status")) {

                try {
                    // The cast assumes the request was a MasterDataRequest; a save failure stops
                    // later saves and is broadcast as a failed sync.
                    database.saveManures(((MasterDataRequest) request).getFertilizers());
                    database.saveAgriTools(((MasterDataRequest) request).getAgriTools());
                    database.saveCrops(((MasterDataRequest) request).getCrops());
                    database.savePesticides(((MasterDataRequest) request).getPesticides());
                    database.saveIrrigationSources(((MasterDataRequest) request).getIrrigationSources());

                    // Receivers tell success from failure only by the unauthorisedError extra on
                    // this shared action name.
                    broadcastIntent=new Intent("com.evrivia.cceapp:NETWORK_CALL_RESULT");
                    broadcastIntent.putExtra("unauthorisedError","authorised");
                    LocalBroadcastManager.getInstance(DataSyncService.this).sendBroadcast(broadcastIntent);


                } catch (Exception e) {
                    e.printStackTrace();
                    broadcastIntent=new Intent("com.evrivia.cceapp:NETWORK_CALL_RESULT");
                    broadcastIntent.putExtra("unauthorisedError","authorisedError");
                    LocalBroadcastManager.getInstance(DataSyncService.this).sendBroadcast(broadcastIntent);
                }

            } else {
                broadcastIntent=new Intent("com.evrivia.cceapp:NETWORK_CALL_RESULT");
                broadcastIntent.putExtra("unauthorisedError","authorisedError");
                LocalBroadcastManager.getInstance(DataSyncService.this).sendBroadcast(broadcastIntent);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached after either branch or after a JSON error, so the service stops once the result
        // is handled.
        stopSelf();


    }

    @Override
    public <T> void onRequestCancelled(ApiRequest<T> request) {

        broadcastIntent=new Intent("com.evrivia.cceapp:NETWORK_CALL_RESULT");
        broadcastIntent.putExtra("unauthorisedError","unauthorised request");
        LocalBroadcastManager.getInstance(DataSyncService.this).sendBroadcast(broadcastIntent);

        stopSelf();

    }
}
