/*
 * Sends an ID card number as a JSON request body and parses the reply into a JSONObject. The
 * constructor encodes the body once into requestBody, and getBody copies it into bytes when the
 * request is sent, with the content type fixed to JSON and an empty header map.
 * parseNetworkResponse records the HTTP status and parses the reply text. processResponse, called
 * from the RequestExecutor task's run, stores the base class's parsedResponse in response before
 * calling finish.
 */
package com.evrivia.cceapp.request;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.evrivia.cceapp.parser.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifyIdCardRequest extends ApiRequest {

    JSONObject response;
    HttpEntity requestBody;

    public VerifyIdCardRequest(int method,
                               String url,
                               Response.ErrorListener listener,
                               String tag,
                               RequestEventListener requestEventListener,
                               String idCardNumber) {
        super(method, url, listener, tag, requestEventListener);

        headers = new HashMap<String, String>();

        JSONObject jsonObject = new JSONObject();

        try {
            // A null idCardNumber leaves the key out of the body, because org.json's put removes
            // the mapping when given a null value.
            jsonObject.put("idCardNumber", idCardNumber);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // A null requestBody after an encoding failure makes getBody() throw.
            requestBody = new StringEntity(jsonObject.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        statusCode = response.statusCode;
        // Decodes the bytes with the platform default charset, whatever charset the response
        // headers declare.
        String jsonString = new String(response.data);
        Log.i("verifyotp", "response:" + jsonString);
        // A body that is not valid JSON still yields a success, carrying a null JSONObject, since
        // JsonParser returns null instead of throwing.
        return Response.success(JsonParser.parse(jsonString), getCacheEntry());

    }

    protected void handleResponse(JSONObject response) {

        deliverResponse(response);
        RequestExecutor.getInstance().execute(this);

    }

    @Override
    protected void deliverResponse(Object response) {
        // Cast is safe only while parseNetworkResponse produces JSONObject.
        handleResponse((JSONObject) response);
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
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            requestBody.writeTo(bos);
        } catch (IOException e) {
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
        }
        return bos.toByteArray();
    }

    @Override
    public void processResponse() {
        // Uses parsedResponse from the base class rather than the callback argument.
        response = parsedResponse;
        finish();

    }
}
