/*
 * Sends an OTP, password and ID card number as one JSON request body and parses the reply into a
 * JSONObject. The constructor encodes the body once into requestBody, which getBody copies into
 * bytes when the request is sent, under a fixed JSON content type and an empty header map.
 * parseNetworkResponse records the HTTP status and parses the reply text. processResponse, called
 * from the RequestExecutor task's run, copies the base class's parsedResponse into response and
 * then calls finish.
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

public class VerifyOtpPasswordRequest extends ApiRequest {

    JSONObject response;
    HttpEntity requestBody;

    public VerifyOtpPasswordRequest(int method,
                                    String url,
                                    Response.ErrorListener listener,
                                    String tag,
                                    RequestEventListener requestEventListener,
                                    String otp,
                                    String idCardNumber,
                                    String password) {
        super(method, url, listener, tag, requestEventListener);

        headers = new HashMap<String, String>();

        JSONObject jsonObject = new JSONObject();

        try {
            // A null argument leaves its key out, since org.json's put removes the mapping for a
            // null value, so the server sees that field missing instead of null.
            jsonObject.put("otp", otp);
            jsonObject.put("password",password);
            jsonObject.put("idCardNumber",idCardNumber);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // If encoding fails, requestBody stays null and getBody() will throw on write.
            requestBody = new StringEntity(jsonObject.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        statusCode = response.statusCode;
        // Uses the platform default charset for the reply bytes, not any charset named in the
        // headers.
        String jsonString = new String(response.data);
        Log.i("verifyotp", "response:" + jsonString);
        // Even unparseable text reaches delivery as a success, with a null JSONObject from
        // JsonParser.
        return Response.success(JsonParser.parse(jsonString), getCacheEntry());

    }

    protected void handleResponse(JSONObject response) {

        deliverResponse(response);
        // Hands off to the shared pool so finish runs off the delivery thread.
        RequestExecutor.getInstance().execute(this);

    }

    @Override
    protected void deliverResponse(Object response) {
        // Cast holds because parseNetworkResponse only wraps JSONObject values.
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
        // A fresh stream on each call, so repeated calls to getBody return equal but separate
        // arrays.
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
        // Takes the value from parsedResponse set by the base class before completing.
        response = parsedResponse;
        finish();

    }
}
