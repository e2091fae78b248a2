/*
 * Holds the outcome of a match as parsed by Gson: an id, a countdown and a Result value. Unlike
 * PkBoard and PkInvitation, it is not Parcelable and keeps the countdown as a long.
 */
package com.brirovio.dd.data.im.payload.pk;

import com.google.gson.annotations.SerializedName;

public class PkResult {
    @SerializedName("pkId")
    private long mPkId;
    @SerializedName("countdownSeconds")
    private long mCountdown;
    @SerializedName("result")
    private Result mResult;

    public long getCountdown() {
        return mCountdown;
    }

    public long getPkId() {
        return mPkId;
    }

    public Result getResult() {
        return mResult;
    }

    public void setCountdown(long countdown) {
        mCountdown = countdown;
    }

    public void setPkId(long pkId) {
        mPkId = pkId;
    }

    public void setResult(Result result) {
        mResult = result;
    }

    /**
     * Gson matches JSON strings to these constant names, so renaming a constant breaks parsing of
     * that value.
     */
    public enum Result {
        NONE,
        WIN,
        LOSE,
        TIE
    }
}
