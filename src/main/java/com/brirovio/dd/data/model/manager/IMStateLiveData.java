package com.brirovio.dd.data.model.manager;

import androidx.lifecycle.LiveData;

import com.brirovio.dd.data.model.IMState;

/**
 * The IM connection state, shared by every screen that shows it.
 */
public class IMStateLiveData extends LiveData<IMState> {
    private static final IMStateLiveData INSTANCE = new IMStateLiveData();

    public static IMStateLiveData getInstance() {
        return INSTANCE;
    }

    /**
     * Callable from any thread; observers get the state on the main thread.
     */
    public void setState(IMState state) {
        postValue(state);
    }
}
