package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

/**
 * LIVE_TRANSFORM payload: the room moved to a new live id.
 */
public class LiveTransform {

    @SerializedName("newLivingId")
    private long mNewLivingId;

    public long getNewLivingId() {
        return mNewLivingId;
    }
}
