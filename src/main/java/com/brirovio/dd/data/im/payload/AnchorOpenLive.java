package com.brirovio.dd.data.im.payload;

import com.google.gson.annotations.SerializedName;

/**
 * LIVE_ANNOUNCEMENT payload: a followed anchor went live. Shown in the home screen's reminder
 * strip; the jump URL opens the room.
 */
public class AnchorOpenLive {
    @SerializedName("title")
    private String mTitle;
    @SerializedName("cover")
    private String mCover;
    @SerializedName("jumpUrl")
    private String mJumpUrl;

    public String getCover() {
        return mCover;
    }

    public String getJumpUrl() {
        return mJumpUrl;
    }

    public String getTitle() {
        return mTitle;
    }
}
