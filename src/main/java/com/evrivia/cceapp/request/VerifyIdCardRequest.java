package com.evrivia.cceapp.request;

import android.util.Log;

import com.a.a.i;
import com.a.a.m;
import com.a.a.s;
import com.evrivia.cceapp.parser.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.d_2;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends only the ID card number as JSON and completes through the shared pool.
 */
public class VerifyIdCardRequest extends ApiRequest {

    JSONObject response;
    d_2 requestBody;

    public VerifyIdCardRequest(int method,
                               String url,
                               m.a_2 listener,
                               String nextActivity,
                               RequestEventListener l,
                               String idCardNumber) {
        super(method, url, listener, nextActivity, l);

        headers = new HashMap<String, String>();

        JSONObject jsonObject = new JSONObject();

        try {
            // On a JSONException the body is sent as an empty object.
            jsonObject.put("idCardNumber", idCardNumber);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // A null requestBody after an encoding failure makes p() throw.
            requestBody = new org.apache.http.a.e(jsonObject.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


    }

    @Override
    protected m<JSONObject> a(i response) {
        statusCode = response.a;
        String jsonString = new String(response.b);
        Log.i("verifyotp", "response:" + jsonString);
        // Null for an empty or malformed reply, since JsonParser swallows errors.
        return m.a(JsonParser.parse(jsonString), f());

    }

    protected void handleResponse(JSONObject response) {

        b(response);
        // Queues this request; completion happens on a pool thread.
        RequestExecutor.getInstance().execute(this);

    }

    @Override
    protected void b(Object response) {
        // Cast is safe only while a() produces JSONObject.
        handleResponse((JSONObject) response);
    }

    @Override
    public Map<String, String> h() {


        return headers;
    }

    @Override
    public String o() {
        return "application/json";
    }

    @Override
    public byte[] p() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            requestBody.a(bos);
        } catch (IOException e) {
            s.c("IOException writing to ByteArrayOutputStream");
        }
        return bos.toByteArray();
    }

    @Override
    public void processResponse() {
        // Uses result from the base class rather than the callback argument.
        response = (JSONObject) result;
        completeRequest();

    }
}
