/*
 * Fetches crop-cutting records for the current token. It keeps them as a list of CropRecord,
 * decoded with Gson from the top-level "data" array, while Volley carries the generic JSONObject
 * from JsonParser as the response. The list is filled as a side effect of parseNetworkResponse and
 * read back through getCrops.
 */
package com.evrivia.cceapp.request;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.evrivia.cceapp.application.FApplication;
import com.evrivia.cceapp.model.CropRecord;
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

public class CropListRequest extends ApiRequest {

    /**
     * Null until a reply is parsed, and null when the reply has no "data" array.
     */
    ArrayList<CropRecord> crops;

    public CropListRequest(int method, String url, ErrorListener listener,
            String tag, RequestEventListener requestEventListener) {
        super(method, url, listener, tag, requestEventListener);
        headers = new HashMap<String, String>();
        // The token is read once, at construction.
        headers.put("token", FApplication.getInstance().getToken());
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        statusCode = response.statusCode;

        String responseString = new String(response.data);
        Response<JSONObject> ret = Response.success(JsonParser.parse(responseString),
                getCacheEntry());

        JSONObject rjson = null;
        JSONArray jKhasraArray = null;
        try {
            rjson = new JSONObject(responseString);

            // Parsing and the array lookup share one try block, so rjson tells the two failures
            // apart. Null means the body was not JSON; non-null means only "data" was missing or
            // was not an array, and the reply still succeeds.
            jKhasraArray = rjson.getJSONArray("data");
        } catch (JSONException e) {

            e.printStackTrace();
            // A body that is not JSON goes to the error listener.
            if (rjson == null) return Response.error(new ParseError(e));
        }
        Gson gson = new Gson();
        Type crop = new TypeToken<ArrayList<CropRecord>>() {
        }.getType();
        // A reply without the "data" array, such as a refusal, gives "null", which Gson reads as a
        // null list; the reply still reaches the listener, which reads its status.
        crops = gson.fromJson( String.valueOf(jKhasraArray),crop);


        return ret;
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

    public ArrayList<CropRecord> getCrops() {
        // Logs the list's toString, or "null" when no array was decoded.
        Log.d("getCropss",String.valueOf(crops));
        return crops;
    }

    @Override
    public void processResponse() {
        finish();
    }
}
