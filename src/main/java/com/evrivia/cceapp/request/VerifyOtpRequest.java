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
 * Sends a JSON body with the OTP and ID card number and hands the parsed reply to RequestExecutor.
 */
public class VerifyOtpRequest extends ApiRequest {

    JSONObject response;
    d_2 requestBody;

    public VerifyOtpRequest(int method,
                            String url,
                            m.a_2 listener,
                            String nextActivity,
                            RequestEventListener l,
                            String otp,
                            String idCardNumber) {
        super(method, url, listener, nextActivity, l);

        // Always empty, so no extra headers are sent.
        headers = new HashMap<String, String>();

        JSONObject jsonObject = new JSONObject();

        // A JSONException here leaves the body without these keys but still builds it.
        try {
            jsonObject.put("otp", otp);
            jsonObject.put("idCardNumber",idCardNumber);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // If encoding fails, requestBody stays null and p() will throw when the body is
            // written.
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
        // JsonParser returns null for a null or malformed body, so the listener can receive null.
        return m.a(JsonParser.parse(jsonString), f());

    }

    protected void handleResponse(JSONObject response) {

        b(response);
        // Queues this request so processResponse runs on a pool thread after delivery.
        RequestExecutor.getInstance().execute(this);

    }

    @Override
    protected void b(Object response) {
        // Casts to JSONObject, matching what a() produces.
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
        // Reads result, the field set by the base class, not the response argument.
        response = (JSONObject) result;
        completeRequest();

    }
}
