/*
 * Reports a live id with a duration under durationInSeconds, plus an isTry flag stored in mTry;
 * all three are primitives set once and always written.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class ReportWatchTimeParam {
    @SerializedName("lid")
    private long mLiveId;
    @SerializedName("durationInSeconds")
    private long mDurationInSeconds;
    @SerializedName("isTry")
    private boolean mTry;

    public ReportWatchTimeParam(long liveId, long durationInSeconds, boolean isTry) {
        mLiveId = liveId;
        mDurationInSeconds = durationInSeconds;
        mTry = isTry;
    }
}
