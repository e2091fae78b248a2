/*
 * One shared LiveData instance for the count.
 */
package com.brirovio.dd.data.model.manager;

import androidx.lifecycle.LiveData;

/**
 * The task-center red-point count; 0 until first set.
 */
public class TaskCenterCountLiveData extends LiveData<Integer> {
    private static final TaskCenterCountLiveData INSTANCE = new TaskCenterCountLiveData();

    private TaskCenterCountLiveData() {
        super(0);
    }

    public static TaskCenterCountLiveData getInstance() {
        return INSTANCE;
    }

    public int getUnreadCount() {
        // There is never a null to unbox, because the constructor seeds 0 and only int values are
        // posted. A post not yet applied on the main thread is not returned yet.
        return getValue();
    }

    public void setUnreadCount(int count) {
        postValue(count);
    }
}
