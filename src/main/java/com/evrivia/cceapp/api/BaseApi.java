/*
 * Queues a Volley request and wires up its failure reporting: execute adds the request to the
 * shared queue, binds the ErrorHandler to that request and listener, then tells the listener the
 * request was added.
 */
package com.evrivia.cceapp.api;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrivia.cceapp.request.ApiRequest;
import com.evrivia.cceapp.request.RequestEventListener;
import com.evrivia.cceapp.request.RequestQueueProvider;

public abstract class BaseApi {
    public void execute(Context context, ErrorHandler errorHandler, ApiRequest<?> api, RequestEventListener eventListener) {
        RequestQueueProvider.getQueue(context).add(api);
        errorHandler.bind(api, eventListener);
        eventListener.onRequestAdded(api);
    }
    public class ErrorHandler implements Response.ErrorListener {

        RequestEventListener callback;
        ApiRequest<?> request;

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            System.out.println("Request failed :: " + request.getUrl());
            callback.onRequestCancelled(request);
        }

        public void bind(ApiRequest<?> api, RequestEventListener eventListener) {
            this.callback = eventListener;
            this.request = api;
        }
    }
}
