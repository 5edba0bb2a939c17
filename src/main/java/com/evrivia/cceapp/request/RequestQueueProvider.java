package com.evrivia.cceapp.request;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestQueueProvider {

    /**
     * Shared across the app and never cleared.
     */
    private static RequestQueue queue;

    // Lazily creates one shared queue for the whole app
    public static RequestQueue getQueue(Context context) {
        // There is no locking here, and the queue keeps the context from the first call.
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }

        return queue;
    }

}
