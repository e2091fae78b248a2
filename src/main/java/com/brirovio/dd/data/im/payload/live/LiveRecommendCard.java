/*
 * Holds a recommendation card shown when a user enters a live room: the user, icon, stop time,
 * style, hot and top flags, an HTML string and an anchor flag. Fields with @SerializedName are
 * filled from JSON. The rest are set through their setters.
 */
package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

/**
 * ☆・*・o・LIVE HTML TYPE [❤ 直播间用户进场主播推荐] o・*・☆
 *
 */

public class LiveRecommendCard extends LiveHtml {

    @SerializedName("hotNow")
    private boolean mHotNow;

    private String mHtml;

    @SerializedName("icon")
    private String mIconUrl;

    /**
     * Package-private, with no annotation. It is set through setIsAnchor and read through
     * isAnchor.
     */
    boolean mIsAnchor;

    /**
     * The JSON key is "user", but the accessors are named getLiveUser and setLiveUser.
     */
    @SerializedName("user")
    private LiveUser mLiveUser;

    @SerializedName("stopTime")
    private long mStopTime;

    @SerializedName("style")
    private int mStyle;

    @SerializedName("topNow")
    private boolean mTopNow;

    public String getHtml() {
        return mHtml;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public LiveUser getLiveUser() {
        return mLiveUser;
    }

    public long getStopTime() {
        return mStopTime;
    }

    /**
     * Returns the stored int as is. There is no mystery-user override here, unlike
     * LiveChat.getStyle.
     */
    public int getStyle() {
        return mStyle;
    }

    public boolean isAnchor() {
        return mIsAnchor;
    }

    public boolean isHotNow() {
        return mHotNow;
    }

    public boolean isTopNow() {
        return mTopNow;
    }

    public void setHotNow(boolean hotNow) {
        mHotNow = hotNow;
    }

    public void setHtml(String html) {
        mHtml = html;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public void setIsAnchor(final boolean anchor) {
        this.mIsAnchor = anchor;
    }

    public void setLiveUser(LiveUser liveUser) {
        mLiveUser = liveUser;
    }

    public void setStopTime(long stopTime) {
        mStopTime = stopTime;
    }

    public void setStyle(int style) {
        mStyle = style;
    }

    public void setTopNow(boolean topNow) {
        mTopNow = topNow;
    }
}
