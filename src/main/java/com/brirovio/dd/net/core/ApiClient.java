/*
 * Builds one shared Retrofit on first use and hands out service proxies from it. Its requests go
 * through SignInterceptor, service methods return LiveData through LiveDataCallAdapterFactory, and
 * bodies are parsed by the Gson held in the static field. setTypeAdapter replaces that Gson, so it
 * must run before the first createService for the converter to use it.
 */
package com.brirovio.dd.net.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.brirovio.dd.data.model.manager.UrlManager;
import com.brirovio.dd.net.retrofit.livedata.LiveDataCallAdapterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static Retrofit retrofit;
    private static Gson gson;

    public static <T> T createService(Class<T> clazz) {
        // Double-checked lazy init: the outer check skips locking once the instance is built, and
        // the inner check stops two threads that both saw null from each building one. The base
        // URL is read from UrlManager only at this first build.
        if (retrofit == null) {
            synchronized (ApiClient.class) {
                if (gson == null) {
                    gson = new Gson();
                }
                if (retrofit == null) {
                    retrofit = new Retrofit.Builder()
                            .baseUrl(UrlManager.getInstance().getBaseUrl())
                            .client(buildHttpClient())
                            .addCallAdapterFactory(LiveDataCallAdapterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create(gson))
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

    /**
     * Each call creates a new Gson holding only this one adapter, so registering a second type
     * drops the first.
     */
    public static <T> void setTypeAdapter(Class<T> clazz, JsonDeserializer<T> deserializer) {
        gson = new GsonBuilder().registerTypeAdapter(clazz, deserializer).create();
    }
}
