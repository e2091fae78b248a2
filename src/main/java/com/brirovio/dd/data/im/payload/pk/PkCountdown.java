package com.brirovio.dd.data.im.payload.pk;

import com.google.gson.annotations.SerializedName;

/**
 * LIVE_PK_RUSH and LIVE_PK_END payload: the seconds left in the PK's final phase.
 */
public class PkCountdown {
    @SerializedName("countdownSeconds")
    private int mCountdown;

    public int getCountdown() {
        return mCountdown;
    }
}
