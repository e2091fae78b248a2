/*
 * Holds one live-room chat message on top of LiveText: the sender, an HTML string and a numeric
 * style, where a mystery sender overrides the stored style.
 */
package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

/**
 * ☆・*・o・LIVE HTML TYPE [❤ 直播间聊天 一般聊天] o・*・☆
 *
 */

public class LiveChat extends LiveText {

    @SerializedName("user")
    private LiveUser mUser;

    private String mHtml;

    @SerializedName("style")
    private int mStyle;

    public String getHtml() {
        return mHtml;
    }

    public int getStyle() {
        // A stored style of 2 gives -3 for a mystery sender and 2 when the user is null or not a
        // mystery.
        if (mUser != null && mUser.isMystery()) {
            return -3;
        }
        return mStyle;
    }

    public LiveUser getUser() {
        return mUser;
    }

    public void setHtml(String html) {
        mHtml = html;
    }

    public void setStyle(int style) {
        mStyle = style;
    }

    public void setUser(LiveUser user) {
        mUser = user;
    }
}
