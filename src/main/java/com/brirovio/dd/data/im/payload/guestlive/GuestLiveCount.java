package com.brirovio.dd.data.im.payload.guestlive;

import com.google.gson.annotations.SerializedName;

/**
 * LIVE_RTC_COUNT payload: how many viewers wait to join the anchor.
 */
public class GuestLiveCount {
    @SerializedName("waitingCount")
    private int mWaitingCount;

    public int getWaitingCount() {
        return mWaitingCount;
    }
}
