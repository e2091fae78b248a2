/*
 * Looks up the IM server address over HTTP and reports it through a FetchCallback. fetchSettings
 * builds a new OkHttp client with a RetryInterceptor sized from the SessionSpec and enqueues one
 * GET through the Firebase Performance wrapper. On success it parses the body with Gson into
 * IMServerResponse. onFetched receives the parsed object. onFailed covers network errors, a null
 * body, a null parse result and exceptions raised in the try block, including one thrown from
 * onFetched itself. Callbacks arrive on OkHttp's background thread rather than the caller's.
 */
package com.brirovio.im.mqtt.manager;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;
import com.brirovio.im.client.SessionSpec;

import java.io.IOException;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class IMSettingFetcher {

    private static final String TAG = IMSettingFetcher.class.getName();

    public static class IMServerResponse {

        /**
         * Gson sets this field from the JSON key "url" by reflection, so the package-private
         * constructor is not part of parsing.
         */
        private final String url;

        IMServerResponse(String url) {
            this.url = url;
        }

        public String getUrl() {
            String s = this.url;
            // Strips one trailing slash: "host/" becomes "host", but "host//" becomes "host/".
            return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
        }
    }

    public interface FetchCallback {

        void onFetched(IMServerResponse response);

        void onFailed();
    }

    /**
     * Receives every result of fetchSettings, on the thread that runs the HTTP callback.
     */
    private final FetchCallback callback;

    public IMSettingFetcher(FetchCallback callback) {
        this.callback = callback;
    }

    public void fetchSettings(final SessionSpec spec) {

        // A new client is built for each fetch, so the retry count always comes from the spec
        // passed to this call.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
            .addInterceptor(new RetryInterceptor(spec.getMaxRetries()));

        // For http URLs the client accepts cleartext as well as the modern and compatible TLS
        // specs. https URLs keep the builder's default specs.
        if (spec.getUrl().startsWith("http://")) {
            builder.connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS,
                ConnectionSpec.CLEARTEXT, ConnectionSpec.COMPATIBLE_TLS));
        }
        
        Request request = new Request.Builder().url(spec.getUrl()).build();

        // Retries happen inside this call through the interceptor, so onFailure fires only after
        // they are used up.
        Call call = builder.build().newCall(request);
        
        FirebasePerfOkHttpClient.enqueue(call, new Callback() {
            
            @Override
            public void onFailure(Call call, IOException e) {
                String.format("Fetch IM server setting failed, url: %s",
                    spec.getUrl());
                callback.onFailed();
            }
            
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A missing body is treated as a failure, not as an empty result.
                if (response.body() != null) {
                    String body = response.body().string();
                    String.format("Fetch IM Server setting, response body: %s", body);
                    
                    try {
                        // Gson returns null for an empty body string, which the check below turns
                        // into onFailed.
                        final IMServerResponse settings = new Gson().fromJson(body,
                            IMServerResponse.class);
                        if (settings == null) {
                            callback.onFailed();
                            return;
                        }
                        callback.onFetched(settings);
                    } catch (Exception e) {
                        // Any error while parsing or handling the response counts as a failure.
                        callback.onFailed();
                    }
                } else {
                    callback.onFailed();
                }
            }
        });
    }

}
