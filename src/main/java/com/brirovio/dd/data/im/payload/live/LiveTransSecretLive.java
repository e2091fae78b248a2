package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

/**
 * LIVE_TRANS payload: the room is changing to or from a secret live after the countdown; forced
 * changes give the viewer no choice.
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
