/*
 * Retrofit asks this factory for a call adapter for each service method. It accepts only LiveData
 * return types and builds a LiveDataCallAdapter for the type parameter inside.
 */
package com.brirovio.dd.net.retrofit.livedata;

import androidx.lifecycle.LiveData;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public class LiveDataCallAdapterFactory extends CallAdapter.Factory {

    private LiveDataCallAdapterFactory() {
    }

    public static LiveDataCallAdapterFactory create() {
        return new LiveDataCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        Class<?> rawType = getRawType(returnType);
        // Any other return type fails when Retrofit sets up that service method.
        if (rawType != LiveData.class) {
            throw new IllegalStateException("return type must be LiveData");
        }
        // For LiveData<ApiResponse<User>>, the upper bound of parameter 0 is ApiResponse<User>,
        // which becomes the type Gson parses.
        return new LiveDataCallAdapter(getParameterUpperBound(0, (ParameterizedType) returnType));
    }
}
