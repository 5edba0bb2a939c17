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
 * Like VerifyOtpRequest, but the JSON body also carries the password.
 */
public class VerifyOtpPasswordRequest extends ApiRequest {

    JSONObject response;
    d_2 requestBody;

    public VerifyOtpPasswordRequest(int method,
                                    String url,
                                    m.a_2 listener,
                                    String nextActivity,
                                    RequestEventListener l,
                                    String otp,
                                    String idCardNumber,
                                    String password) {
        super(method, url, listener, nextActivity, l);

        headers = new HashMap<String, String>();

        JSONObject jsonObject = new JSONObject();

        // Keys otp, password and idCardNumber; a failed put leaves the rest absent.
        try {
            jsonObject.put("otp", otp);
            jsonObject.put("password",password);
            jsonObject.put("idCardNumber",idCardNumber);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // If encoding fails, requestBody stays null and p() will throw on write.
            requestBody = new org.apache.http.a.e(jsonObject.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


    }

    @Override
    protected m<JSONObject> a(i response) {
        statusCode = response.a;
        String jsonString = new String(response.b);
        // Logs the full reply under the same tag as the OTP request.
        Log.i("verifyotp", "response:" + jsonString);
        // A malformed reply parses to null, which is still delivered as a success.
        return m.a(JsonParser.parse(jsonString), f());

    }

    protected void handleResponse(JSONObject response) {

        b(response);
        // Hands off to the shared pool so completeRequest runs off the delivery thread.
        RequestExecutor.getInstance().execute(this);

    }

    @Override
    protected void b(Object response) {
        // Cast holds because a() only wraps JSONObject values.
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
        // Takes the value from result set by the base class before completing.
        response = (JSONObject) result;
        completeRequest();

    }
}
