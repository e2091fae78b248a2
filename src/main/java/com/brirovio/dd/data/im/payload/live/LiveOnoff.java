package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

/**
 * An on/off switch: admin, forbid and kick payloads, the roulette switch, and the mystery state
 * that the noble service returns.
 */
public class LiveOnoff {

    @SerializedName("on")
    private boolean mOn;

    public boolean isOn() {
        return mOn;
    }
}
