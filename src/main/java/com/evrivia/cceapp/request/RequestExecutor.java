/*
 * Runs ApiRequest objects on a thread pool. execute wraps each request in a RequestTask whose run
 * calls the request's processResponse, and a rejected task calls that request's onRejected
 * instead. getInstance lazily creates one shared executor, though the public constructor also
 * allows separate instances.
 */
package com.evrivia.cceapp.request;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RequestExecutor {
    private final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>();
    private final ThreadPoolExecutor executor;
    private static RequestExecutor instance;
    /**
     * The cast holds because execute only ever submits RequestTask instances to this pool.
     */
    private final RejectedExecutionHandler rejectionHandler = new RejectedExecutionHandler() {

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            ((RequestExecutor.RequestTask) r).getRequest().onRejected();
        }

    };

    /**
     * Returns the shared instance, creating it on first use.
     */

    public static RequestExecutor getInstance() {
        if (instance == null)
            instance = new RequestExecutor();
        return instance;
    }

    public RequestExecutor() {
        // Eight core and eight maximum threads over an unbounded queue, so extra tasks wait in the
        // queue instead of adding threads, and the one-second keep-alive only governs threads
        // above the core size.
        executor = new ThreadPoolExecutor(8, 8, 1, TimeUnit.SECONDS, taskQueue,
                rejectionHandler);

    }



    /**
     * This method executes request. It is added to the execution queue.
     *
     * @param request Request to be executed.
     */
    public void execute(final ApiRequest<?> request) {
            executor.execute(new RequestTask(request));

    }

    private class RequestTask implements Runnable {
        private ApiRequest<?> request;

        public RequestTask(ApiRequest<?> request) {

            this.request = request;
        }



        public ApiRequest<?> getRequest() {
            return request;
        }

        @Override
        public void run() {


            request.processResponse();

        }

    }

}
