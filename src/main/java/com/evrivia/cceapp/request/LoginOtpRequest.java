/*
 * Sends an aadhar id with a one-time password, plus sms and call flags, as a JSON body, and hands
 * the reply on as a JSONObject. The body is built once in the constructor and written into bytes
 * again on each getBody call. processResponse then copies the parsed reply into the response field
 * before finishing.
 */
package com.evrivia.cceapp.request;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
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

public class LoginOtpRequest extends ApiRequest {

    /**
     * Holds the JSON text; it stays null if building the entity fails.
     */
    HttpEntity body;

    /**
     * Filled only in processResponse, from the base class's parsedResponse.
     */
    JSONObject response;

    public LoginOtpRequest(int method, String url, ErrorListener listener,
                           String tag, RequestEventListener requestEventListener, int sms, int call, String aadhar,String otp) {
        super(method, url, listener, tag, requestEventListener);

        headers = new HashMap<String, String>();
        // The keys are aadharId, password (carrying the OTP), sms and call; sms and call go in as
        // JSON numbers.
        JSONObject json = new JSONObject();
        try {
            json.put("aadharId", aadhar);
            json.put("password", otp);

            json.put("sms", sms);
            json.put("call", call);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // StringEntity holds the text; the Content-Type sent comes from getBodyContentType,
            // not from this entity.
            body = new StringEntity(json.toString());


        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        statusCode = response.statusCode;
        String responseString = new String(response.data);
        // Logs the HTTP status only: the body carries the session token and the officer's details.
        Log.i("requestotp","response status:"+statusCode);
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
        // Tells Volley to label the body as JSON; the header map stays empty, so no token goes
        // with this request.
        return "application/json";
    }

    @Override
    public byte[] getBody() {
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
        // The parsed reply is stored on the request, so it is still there after finish().
        response = parsedResponse;
        finish();
    }
}
