/*
 * Lazily builds a shared Retrofit whose requests go through SignInterceptor and whose bodies are
 * parsed by a default Gson. Service methods return Retrofit's default Call type because no call
 * adapter is added. It shares the ApiClient.class lock with the other two clients.
 */
package com.brirovio.dd.net.core;

import com.brirovio.dd.data.model.manager.UrlManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SimpleRetrofitClient {
    private static Retrofit retrofit;

    public static <T> T createService(Class<T> clazz) {
        if (retrofit == null) {
            synchronized (ApiClient.class) {
                if (retrofit == null) {
                    retrofit = new Retrofit.Builder()
                            .baseUrl(UrlManager.getInstance().getBaseUrl())
                            .client(buildHttpClient())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                }
            }

        }
        return retrofit.create(clazz);
    }

    private static OkHttpClient buildHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);
        builder.addInterceptor(new SignInterceptor());
        return builder.build();
    }
}
