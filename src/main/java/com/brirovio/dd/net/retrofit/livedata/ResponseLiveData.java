/*
 * LiveData that runs its Retrofit call lazily, at most once, and posts the result through
 * ResponseCallback.
 */
package com.brirovio.dd.net.retrofit.livedata;

import androidx.lifecycle.LiveData;

import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;

class ResponseLiveData<T> extends LiveData {
    final Call<T> call;
    /**
     * Set on first activation, so observers that leave and return get the last posted value
     * without the request being enqueued again; a Call can be executed only once.
     */
    AtomicBoolean started = new AtomicBoolean(false);

    ResponseLiveData(final LiveDataCallAdapter<T> adapter, final Call<T> call) {
        this.call = call;
    }


    private void enqueueRequest() {
        call.enqueue(new ResponseCallback(this));
    }

    // Widened so that ResponseCallback can post results.
    @Override
    public void postValue(Object value) {
        super.postValue(value);
    }

    @Override
    protected void onActive() {
        super.onActive();
        // compareAndSet does the check and the set in one atomic step, so two activations cannot
        // both enqueue the call.
        if (!started.compareAndSet(false, true)) {
            return;
        }
        enqueueRequest();
    }
}
