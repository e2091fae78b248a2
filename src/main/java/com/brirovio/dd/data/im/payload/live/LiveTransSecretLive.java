package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

/**
 * LIVE_TRANS payload: the room's secret-live change, with its countdown and whether it is forced.
 */
public class LiveTransSecretLive {

    @SerializedName("countdown")
    private int mCountdown;

    @SerializedName("forced")
    private boolean mForced;

    public int getCountdown() {
        return mCountdown;
    }

    public boolean isForced() {
        return mForced;
    }
}
