/*
 * Pairs a startTime string with an isMine flag; the flag is stored in mMine but written under
 * isMine.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class LiveDataParam {
    @SerializedName("startTime")
    private String mStartTime;
    @SerializedName("isMine")
    private boolean mMine;

    public LiveDataParam(String startTime, boolean isMine) {
        mStartTime = startTime;
        mMine = isMine;
    }
}
