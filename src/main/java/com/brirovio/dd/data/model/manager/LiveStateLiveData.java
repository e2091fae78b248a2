package com.brirovio.dd.data.model.manager;

import androidx.lifecycle.LiveData;

import com.brirovio.dd.data.model.LiveState;

/**
 * The connection state of the live stream being pushed or played.
 */
public class LiveStateLiveData extends LiveData<LiveState> {
    private static final LiveStateLiveData INSTANCE = new LiveStateLiveData();

    public static LiveStateLiveData getInstance() {
        return INSTANCE;
    }

    /**
     * Callable from the player's and pusher's callback threads; observers get the state on the
     * main thread.
     */
    public void setState(LiveState state) {
        postValue(state);
    }
}
