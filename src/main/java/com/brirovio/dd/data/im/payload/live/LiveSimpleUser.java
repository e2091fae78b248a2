/*
 * Gson fills the four fields from the JSON keys, and with no setters each audience entry stays as
 * the server sent it.
 */
package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

/**
 * One audience of a LiveAudience payload.
 */
public class LiveSimpleUser {

    /**
     * A uid key missing from the JSON leaves this at 0, the long default.
     */
    @SerializedName("uid")
    private long mUid;

    @SerializedName("avatar")
    private String mAvatar;

    @SerializedName("headwear")
    private String mHeadwear;

    @SerializedName("isMystery")
    private boolean mMystery;

    public String getAvatar() {
        return mAvatar;
    }

    public String getHeadwear() {
        return mHeadwear;
    }

    public long getUid() {
        return mUid;
    }

    public boolean isMystery() {
        return mMystery;
    }
}
