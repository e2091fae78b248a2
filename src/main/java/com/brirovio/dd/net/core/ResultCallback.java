/*
 * Adapts a Retrofit callback to two hooks: onSucceed receives the non-null body of a 2xx reply,
 * and onFailed receives a message in every other case.
 */
package com.brirovio.dd.net.core;

import androidx.annotation.NonNull;

import com.brirovio.dd.data.resource.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ResultCallback<T extends ApiResponse> implements Callback<T> {
    @Override
    public void onFailure(@NonNull Call<T> call, Throwable throwable) {
        onFailed(throwable.getMessage());
    }

    @Override
    public void onResponse(@NonNull Call<T> call, Response<T> response) {
        // A 2xx reply with an empty body also counts as failure and reports the HTTP reason
        // phrase.
        if (!response.isSuccessful() || response.body() == null) {
            onFailed(response.message());
        } else {
            onSucceed(response.body());
        }
    }

    public abstract void onSucceed(T t);

    public abstract void onFailed(String msg);
}
