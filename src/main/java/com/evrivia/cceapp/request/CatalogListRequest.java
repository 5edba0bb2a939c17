/*
 * Fetches a list of Patwar records and keeps two views of one reply. The generic JSONObject built
 * by JsonParser goes on through Volley as the response. A typed list is decoded with Gson from the
 * top-level "data" array and read back through getCatalogItems. parseNetworkResponse runs on a
 * Volley worker thread and fills the list as a side effect, so the list is set only once the reply
 * has been parsed. The header map starts empty, so no token is sent.
 */
package com.evrivia.cceapp.request;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.evrivia.cceapp.model.Patwar;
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

public class CatalogListRequest extends ApiRequest {

    /**
     * Filled by parseNetworkResponse; it is null before then, and also when the reply has no
     * "data" array.
     */
    ArrayList<Patwar> catalogItems;

    public CatalogListRequest(int method, String url, ErrorListener listener,
            String tag, RequestEventListener requestEventListener) {
        super(method, url, listener, tag, requestEventListener);
        headers = new HashMap<String, String>();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        // The status is saved before any parsing, so it is kept even when the body turns out not
        // to be JSON.
        statusCode = response.statusCode;
        // Bytes are decoded with the platform default charset.
        String responseString = new String(response.data);
        Response<JSONObject> ret = Response.success(JsonParser.parse(responseString),
                getCacheEntry());

        JSONObject rjson = null;
        JSONArray jCatalogArray = null;
        try {
            rjson = new JSONObject(responseString);
        } catch (JSONException e) {

            e.printStackTrace();
            // A body that is not JSON goes to the error listener.
            return Response.error(new ParseError(e));
        }
        try {
            Log.d("====data",rjson.toString());
            // Only a top-level array is accepted; if "data" is missing or is an object, the
            // exception is logged and jCatalogArray stays null.
            jCatalogArray = rjson.getJSONArray("data");
        } catch (JSONException e) {

            e.printStackTrace();
        }
        Log.d("responseString",responseString);
        // A reply without the list, such as a refusal, gives "null", which Gson reads as a null
        // list; the reply still reaches the listener, which reads its status.
        String data = String.valueOf(jCatalogArray);
        Log.d("responsedata",data);
        Gson gson = new Gson();
        Type catalogItemsToken = new TypeToken<ArrayList<Patwar>>() {
        }.getType();
        // Example: a "data" holding two objects yields a two-element list, while "[]" yields an
        // empty list rather than null.
        catalogItems = gson.fromJson(data, catalogItemsToken);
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

    public ArrayList<Patwar> getCatalogItems() {
        return catalogItems;
    }

    @Override
    public void processResponse() {
        finish();
    }

}
