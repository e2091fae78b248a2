package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

/**
 * LIVE_POP_PAGE payload: a web page to open over the live room.
 */
public class LivePopPage {

    @SerializedName("jumpUrl")
    private String mJumpUrl;

    public String getJumpUrl() {
        return mJumpUrl;
    }
}
