/*
 * One shared instance; the private constructor leaves getInstance as the only way to reach it.
 */
package com.brirovio.dd.data.model.manager;

import androidx.lifecycle.LiveData;

/**
 * The number of unread chat messages; 0 until first set.
 */
public class UnreadCountLiveData extends LiveData<Integer> {
    private static final UnreadCountLiveData INSTANCE = new UnreadCountLiveData();

    private UnreadCountLiveData() {
        super(0);
    }

    public static UnreadCountLiveData getInstance() {
        return INSTANCE;
    }

    public void setUnreadCount(int count) {
        // This posts from any thread, and observers see the count on the main thread.
        postValue(count);
    }
}
