/*
 * Sends an OTP and ID card number as a JSON request body and parses the reply into a JSONObject.
 * The body is encoded once in the constructor and copied out by getBody at send time, with a JSON
 * content type and an empty header map. parseNetworkResponse stores the HTTP status, logs only
 * that status, and parses the text. processResponse, called from the RequestExecutor task's run,
 * stores parsedResponse in response and calls finish.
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

public class VerifyOtpRequest extends ApiRequest {

    JSONObject response;
    HttpEntity requestBody;

    public VerifyOtpRequest(int method,
                            String url,
                            Response.ErrorListener listener,
                            String tag,
                            RequestEventListener requestEventListener,
                            String otp,
                            String idCardNumber) {
        super(method, url, listener, tag, requestEventListener);

        headers = new HashMap<String, String>();

        JSONObject jsonObject = new JSONObject();

        try {
            // A null otp or idCardNumber leaves that key out of the body, because org.json's put
            // removes the mapping when given a null value.
            jsonObject.put("otp", otp);
            jsonObject.put("idCardNumber",idCardNumber);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // If encoding fails, requestBody stays null and getBody() will throw when the body is
            // written.
            requestBody = new StringEntity(jsonObject.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        statusCode = response.statusCode;
        // The bytes are decoded with the platform default charset, whatever charset the reply
        // declares.
        String jsonString = new String(response.data);
        // The HTTP status only: an accepted OTP's reply carries the session token.
        Log.i("verifyotp", "response status:" + statusCode);
        // Returns success even for non-JSON text, in which case the delivered value is null.
        return Response.success(JsonParser.parse(jsonString), getCacheEntry());

    }

    protected void handleResponse(JSONObject response) {

        deliverResponse(response);
        RequestExecutor.getInstance().execute(this);

    }

    @Override
    protected void deliverResponse(Object response) {
        // Casts to JSONObject, matching what parseNetworkResponse produces.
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
        // Writes requestBody into a new buffer on every call, so each send gets its own byte
        // array.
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
        // Reads parsedResponse, the field set by the base class, not the response argument.
        response = parsedResponse;
        finish();

    }
}
