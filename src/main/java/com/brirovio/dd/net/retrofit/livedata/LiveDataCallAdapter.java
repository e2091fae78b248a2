/*
 * Retrofit call adapter that reports the body type for the converter to parse and wraps each Call
 * in a ResponseLiveData, which starts the request once the LiveData gains its first active
 * observer.
 */
package com.brirovio.dd.net.retrofit.livedata;

import androidx.lifecycle.LiveData;

import com.brirovio.dd.data.resource.ApiResponse;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;

public class LiveDataCallAdapter<T> implements CallAdapter<T, LiveData<ApiResponse<T>>> {
    private final Type responseType;

    public LiveDataCallAdapter(final Type responseType) {
        this.responseType = responseType;
    }

    @Override
    public Type responseType() {
        return responseType;
    }

    @Override
    public LiveData<ApiResponse<T>> adapt(final Call<T> call) {
        return new ResponseLiveData<T>(this, call);
    }
}
