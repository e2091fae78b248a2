/*
 * Lazily builds a shared Retrofit with default Gson parsing, 30-second connect and read timeouts
 * and no SignInterceptor, so requests leave with their bodies as written. Service methods use
 * Retrofit's default Call return type because no call adapter is added.
 */
package com.brirovio.dd.net.core;

import com.google.gson.Gson;
import com.brirovio.dd.data.model.manager.UrlManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private static Retrofit retrofit;
    private static Gson gson;


    public static <T> T createService(Class<T> clazz) {
        if (retrofit == null) {
            // Locks on ApiClient.class, the same monitor that ApiClient and SimpleRetrofitClient
            // use, so the first builds of all three clients run one at a time.
            synchronized (ApiClient.class) {
                if (gson == null) {
                    gson = new Gson();
                }
                if (retrofit == null) {
                    retrofit = new Retrofit.Builder()
                            .baseUrl(UrlManager.getInstance().getBaseUrl())
                            .client(buildHttpClient())
                            .addConverterFactory(GsonConverterFactory.create(gson))
                            .build();
                }
            }

        }
        // Once built, the instance is reused, so a base URL changed later in UrlManager is not
        // picked up.
        return retrofit.create(clazz);
    }

    private static OkHttpClient buildHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS);

        return builder.build();
    }
}
