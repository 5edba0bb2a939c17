/*
 * Fetches five lookup lists in one reply: crops, fertilizers, pesticides, irrigation sources and
 * agricultural tools, all held in its "data" object. parseNetworkResponse decodes each array with
 * Gson into its own field, read back through the getters. It then builds the generic JSONObject
 * from JsonParser as the Volley response. The token is read from FApplication at construction and
 * sent as a header.
 */
package com.evrivia.cceapp.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.evrivia.cceapp.application.FApplication;
import com.evrivia.cceapp.model.AgriTool;
import com.evrivia.cceapp.model.Crop;
import com.evrivia.cceapp.model.EntityType;
import com.evrivia.cceapp.model.Fertilizer;
import com.evrivia.cceapp.model.Pesticide;
import com.evrivia.cceapp.parser.JsonParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MasterDataRequest extends ApiRequest {

    /**
     * Each list field is null until parsing, and stays null if its array was never read.
     */
    ArrayList<Crop> crops;

    ArrayList<EntityType> irrigationSources;

    ArrayList<AgriTool> agriTools;

    ArrayList<Fertilizer> fertilizers;

    ArrayList<Pesticide> pesticides;

    public MasterDataRequest(int method, String url, ErrorListener listener,
            String tag, RequestEventListener requestEventListener) {
        super(method, url, listener, tag, requestEventListener);
        headers = new HashMap<String, String>();
        // The token is captured once, at construction.
        headers.put("token", FApplication.getInstance().getToken());
    }

    public ArrayList<Crop> getCrops() {
        return crops;
    }

    public ArrayList<EntityType> getIrrigationSources() {
        return irrigationSources;
    }

    public ArrayList<AgriTool> getAgriTools() {
        return agriTools;
    }

    public ArrayList<Pesticide> getPesticides() {
        return pesticides;
    }
    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        statusCode = response.statusCode;

        String responseString = new String(response.data);

        JSONObject rjson = null;
        JSONArray jCropsArray = null;
        JSONArray jFertilizersArray = null;
        JSONArray jPesticidesArray = null;
        JSONArray jIrrigationArray = null;
        JSONArray jAgriToolsArray = null;
        try {
            rjson  = new JSONObject(responseString);
            // A missing or non-object "data" throws before any array is read, leaving all five
            // lists null while rjson is set, so the reply still succeeds.
            JSONObject data = rjson.getJSONObject("data");
            // The lookups run in this fixed order inside one try, so the first missing key stops
            // the rest. If "crop_list" is absent, pesticides and fertilizers are still read, but
            // crops, irrigation sources and agri tools all stay null even when they are present.
            jPesticidesArray   = data.getJSONArray("pesticides_list");
            jFertilizersArray  = data.getJSONArray("fertilizer_list");
            jCropsArray        = data.getJSONArray("crop_list");
            jIrrigationArray   = data.getJSONArray("irrigation_source_list");
            jAgriToolsArray    = data.getJSONArray("agri_tool_list");
        } catch (JSONException e) {
            e.printStackTrace();
            // A body that is not JSON goes to the error listener.
            if (rjson == null) return Response.error(new ParseError(e));
        }

        Gson gson = new Gson();

        // These local Type names shadow the list fields, which is why the assignments below go
        // through this.
        Type fertilizers = new TypeToken<ArrayList<Fertilizer>>() {
        }.getType();
        Type crops = new TypeToken<ArrayList<Crop>>() {
        }.getType();
        Type irrigation = new TypeToken<ArrayList<EntityType>>() {
        }.getType();
        Type agriTools = new TypeToken<ArrayList<AgriTool>>() {
        }.getType();
        Type pesticides = new TypeToken<ArrayList<Pesticide>>() {
        }.getType();
        // A list missing from the reply, as in a refusal, gives "null", which Gson reads as a null
        // list; the reply still reaches the listener, which reads its status first.
        this.fertilizers = gson.fromJson( String.valueOf(jFertilizersArray),fertilizers);
        this.crops = gson.fromJson( String.valueOf(jCropsArray),crops);
        this.irrigationSources = gson.fromJson( String.valueOf(jIrrigationArray),irrigation);
        this.agriTools = gson.fromJson( String.valueOf(jAgriToolsArray),agriTools);
        this.pesticides = gson.fromJson( String.valueOf(jPesticidesArray),pesticides);

        // Built last, after all five lists are set.
        return Response.success(JsonParser.parse(responseString), getCacheEntry());
    }

    protected void notifySuccess(JSONObject response) {
        deliverResponse(response);
  RequestExecutor.getInstance().execute(this);
    }

    @Override
    protected void deliverResponse(Object response) {
        notifySuccess((JSONObject) response);
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    public ArrayList<Fertilizer> getFertilizers() {
        return fertilizers;
    }



    @Override
    public void processResponse() {
        // Nothing is copied from the reply; the lists were already filled in parseNetworkResponse.
        finish();
    }
}
