package com.evrivia.cceapp.request;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

import java.util.Map;

/**
 * Base of the app's server calls. Volley delivers the parsed reply to the subclass, whose
 * notifySuccess keeps it here through deliverResponse(JSONObject) and hands the request to
 * RequestExecutor; processResponse then runs on the pool and ends with finish, which tells the
 * listener on the main thread.
 */
public abstract class ApiRequest<T> extends Request<T> {

    protected Map<String, String> headers;
    protected int statusCode;
    protected JSONObject parsedResponse;
    private final String tag;
    private final RequestEventListener requestEventListener;

    public ApiRequest(int method, String url, Response.ErrorListener listener, String tag,
                      RequestEventListener requestEventListener) {
        super(method, url, listener);
        this.tag = tag;
        this.requestEventListener = requestEventListener;
        // The tag is both the Volley tag and the name that listeners match replies on.
        setTag(tag);
    }

    /**
     * Keeps the reply; overloads, and so never reaches, the subclass's deliverResponse(Object).
     */
    protected void deliverResponse(JSONObject response) {
        parsedResponse = response;
    }

    public abstract void processResponse();

    protected void finish() {
        // processResponse runs on a pool thread, so the listener is posted to the main thread,
        // where it can touch views.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                requestEventListener.onRequestFinished(ApiRequest.this);
            }
        });
    }

    /**
     * Unlike finish(), this calls the listener on the calling thread.
     */
    public void onRejected() {
        requestEventListener.onRequestCancelled(this);
    }

    public JSONObject getResponse() {
        // This is null until a reply has been delivered.
        return parsedResponse;
    }

    public String getRequestName() {
        return tag;
    }
}
