/*
 * Registers an officer by sending the OfficerProfile's own JSON as the request body and handing
 * the reply on as a JSONObject. The body is encoded once in the constructor. getBody writes it to
 * bytes and getBodyContentType labels it as JSON. processResponse keeps the parsed reply in the
 * response field before finishing.
 */
package com.evrivia.cceapp.request;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyLog;
import com.evrivia.cceapp.model.OfficerProfile;
import com.evrivia.cceapp.parser.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

public class RegisterUserRequest extends ApiRequest {

    /**
     * Null if UTF-8 encoding fails in the constructor.
     */
    HttpEntity body;

    JSONObject response;

    public RegisterUserRequest(int method, String url, ErrorListener listener,
            String tag, RequestEventListener requestEventListener, OfficerProfile officerProfile) {
        super(method, url, listener, tag, requestEventListener);

        // An empty map, so registration sends no token header.
        headers = new HashMap<String, String>();

        // The field names in the body are whatever OfficerProfile.toJson produces; this class adds
        // none.
        JSONObject json = officerProfile.toJson();


        try {
            // UTF-8, so names in a local script reach the server intact.
            body = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        // Stored before the body is read.
        statusCode = response.statusCode;
        String responseString = new String(response.data);
        Log.i("register user", "response:" + responseString);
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

    @Override
    public String getBodyContentType() {
        return "application/json";
    }

    @Override
    public byte[] getBody() {
        // A fresh buffer on each call, so repeated calls return the same bytes.
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            body.writeTo(bos);
        } catch (IOException e) {
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
        }
        return bos.toByteArray();
    }

    @Override
    public void processResponse() {
        // Kept on the request, so the parsed reply can still be read after finish().
        response = parsedResponse;
        finish();
    }
}
