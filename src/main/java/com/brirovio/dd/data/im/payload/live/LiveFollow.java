package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

/**
 * LIVE_FOLLOW_TIPS payload: the prompt to follow the anchor, shown with the anchor's avatar.
 */
public class LiveFollow {

    @SerializedName("avatar")
    private String mAvatar;

    @SerializedName("followed")
    private boolean mFollowed;

    public boolean followed() {
        return mFollowed;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setFollowed(boolean followed) {
        mFollowed = followed;
    }
}
