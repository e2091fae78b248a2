/*
 * Holds the data for a live-room notification banner: avatar, HTML text, icon, jump URL, a Style
 * and a uid. Gson fills the first four from their keys. LiveLuckGift and LiveRedPackNotify create
 * instances directly and set the style themselves.
 */
package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

/**
 * ☆・*・o・LIVE HTML TYPE [❤ 直播间通知] o・*・☆
 *
 */

public class LiveNotification extends LiveHtml {

    @SerializedName("avatar")
    private String mAvatar;

    @SerializedName("html")
    private String mHtml;

    @SerializedName("iconUrl")
    private String mIconUrl;

    @SerializedName("jumpUrl")
    private String mJumpUrl;

    private Style style;

    /**
     * Filled from the user's uid in LiveLuckGift. LiveRedPackNotify leaves it at 0.
     */
    private long uid;

    public String getAvatar() {
        return mAvatar;
    }

    public String getHtml() {
        return mHtml;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public String getJumpUrl() {
        return mJumpUrl;
    }

    public Style getStyle() {
        return style;
    }

    public long getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setHtml(String html) {
        mHtml = html;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        mJumpUrl = jumpUrl;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * Tells callers which notification variant this is. It stays null unless setStyle is called.
     */
    public enum Style {
        TIMES_500,
        RED_PACK,
        SUPER_LUCK,
    }
}
