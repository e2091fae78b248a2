package com.brirovio.dd.data.im.payload.chat;

import com.google.gson.annotations.SerializedName;

/**
 * OTHER_OPEN_PAGE payload: a page the server asks the app to open. The type names the page
 * (a live room resets its first-charge offer on "firstCharge").
 */
public class OtherOpenPage {
    @SerializedName("type")
    private String mType;
    @SerializedName("jumpUrl")
    private String mJumpUrl;

    public String getJumpUrl() {
        return mJumpUrl;
    }

    public String getType() {
        return mType;
    }
}
