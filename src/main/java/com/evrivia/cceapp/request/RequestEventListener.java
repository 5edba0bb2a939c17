/*
 * Callbacks for an ApiRequest being added, finished or cancelled, each generic over the request's
 * result type.
 */
package com.evrivia.cceapp.request;

public interface RequestEventListener {
    public <T> void onRequestAdded(ApiRequest<T> request);

    public <T> void onRequestFinished(ApiRequest<T> request);

    public <T> void onRequestCancelled(ApiRequest<T> request);

}
