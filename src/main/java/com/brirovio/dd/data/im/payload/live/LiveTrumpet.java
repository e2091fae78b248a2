/*
 * Gson fills the sender name, the message content and the jump URL from the JSON keys; with only
 * getters, a received trumpet is read-only.
 */
package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

/**
 * LIVE_TRUMPET_WORLD payload: a trumpet message shown to every room.
 */
public class LiveTrumpet {

    @SerializedName("name")
    private String mName;

    @SerializedName("content")
    private String mContent;

    @SerializedName("jumpUrl")
    private String mJumpUrl;

    public String getContent() {
        return mContent;
    }

    public String getJumpUrl() {
        return mJumpUrl;
    }

    public String getName() {
        return mName;
    }
}
