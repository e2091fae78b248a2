/*
 * Holds a task count parsed from "taskCount", starting at -1 so that a response without that key
 * reads as -1 rather than 0.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class AppRedPointCount {
    @SerializedName("taskCount")
    private int mTaskCount = -1;

    public int getTaskCount() {
        return mTaskCount;
    }

    public void setTaskCount(int taskCount) {
        mTaskCount = taskCount;
    }
}
