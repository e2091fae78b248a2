/*
 * OkHttp interceptor that repeats a failed request with a pause between tries. attempt wraps one
 * proceed call and holds either its response or its IOException in an Attempt. intercept returns
 * the first response at once, whatever its status. Only a thrown IOException on the first try
 * starts the retry loop.
 */
package com.brirovio.im.mqtt.manager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {

    private final int maxRetries;

    public RetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    private Attempt attempt(Interceptor.Chain chain) {
        Attempt container = new Attempt();
        try {
            container.response =  chain.proceed(chain.request());
        } catch (IOException e) {
            container.error = e;
        }

        return container;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Attempt container = attempt(chain);

        if (container.response != null) {
            return container.response;
        }

        // With maxRetries 3 and repeated failures, there are 4 attempts and about 30 seconds of
        // sleep. During this loop a non-2xx response also counts as a failure. A maxRetries of 0
        // or less skips the loop entirely.
        int tryCount = 0;
        while (!container.isSuccessful() && tryCount < maxRetries) {
            ++tryCount;
            
            // Blocks the calling thread for 10 seconds. An interrupt only cuts the wait short and
            // does not stop the retries.
            try {
                // Block background worker.
                Thread.sleep(10 * 1000);
            } catch (InterruptedException ignore) {

            }

            // Closes the previous unsuccessful response before the next attempt, so its connection
            // is released.
            if (container.response != null) {
                container.response.close();
            }
            container = attempt(chain);
        }

        if (container.isSuccessful()) {
            return container.response;
        }

        // The last attempt returned a non-2xx response rather than an error. That response is
        // closed and a bare IOException is thrown in its place.
        if (container.error == null) {
            if (container.response != null) {
                container.response.close();
            }
            container.error = new IOException();
        }

        throw container.error;
    }

    private static class Attempt {

        Response response;
        IOException error;

        /**
         * A response counts as successful when it is non-null and OkHttp reports a 2xx status.
         */
        boolean isSuccessful() {
            return response != null && response.isSuccessful();
        }
    }
}
