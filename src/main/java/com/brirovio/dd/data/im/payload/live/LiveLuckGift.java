/*
 * Extends a chat message with a lucky-gift result: gift id, icon, count and the "luck" value.
 * toLiveNotification turns it into a TIMES_500 LiveNotification whose HTML line names the sender.
 */
package com.brirovio.dd.data.im.payload.live;

import android.text.TextUtils;

import com.dream.like.lite.R;
import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.MainApplication;

/**
 * ☆・*・o・LIVE HTML TYPE [❤ 直播间幸运礼物] o・*・☆
 *
 */

public class LiveLuckGift extends LiveChat {

    @SerializedName("gid")
    private long mGid;

    @SerializedName("iconUrl")
    private String mIconUrl;

    /**
     * The JSON key "luck" lands in mTimes.
     */
    @SerializedName("luck")
    private int mTimes;

    @SerializedName("count")
    private int mCount;

    public int getCount() {
        return mCount;
    }

    public long getGid() {
        return mGid;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public int getTimes() {
        return mTimes;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public void setGid(long gid) {
        mGid = gid;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public void setTimes(int times) {
        mTimes = times;
    }

    /**
     * Copies the uid, avatar, inherited jump URL and icon into a new notification, then builds
     * colored HTML. The user and its name must be non-null, because both are dereferenced without
     * checks.
     */
    public LiveNotification toLiveNotification() {
        LiveUser user = getUser();
        LiveNotification notification = new LiveNotification();

        notification.setUid(user.getUid());
        notification.setAvatar(user.getAvatar());
        notification.setJumpUrl(getJumpUrl());
        notification.setIconUrl(getIconUrl());
        notification.setStyle(LiveNotification.Style.TIMES_500);
        String name = user.getName();
        // Names longer than 5 characters are cut to 5 plus "...". For example, "abcdefgh" becomes
        // "abcde...", while "abcde" stays as is. Only the local copy changes, and the user object
        // keeps its full name.
        if (name.length() > 5) {
            name = name.substring(0,5) + "...";
        }
        // The name goes through htmlEncode before it is wrapped in font tags, so characters such
        // as < or & cannot break the markup. Highlighted parts use #FFE878 and the rest use
        // #FFFFFF. The words come from app string resources and are joined with &nbsp;.
        notification.setHtml(new StringBuilder()
                .append("<font color='#FFE878'>").append(TextUtils.htmlEncode(name)).append("</font>").append("&nbsp;")
                .append("<font color='#FFFFFF'>").append(MainApplication.getInstance().getString(R.string.win)).append("</font>").append("&nbsp;")
                .append("<font color='#FFE878'>").append(MainApplication.getInstance().getString(R.string.times500)).append("</font>").append("&nbsp;")
                .append("<font color='#FFFFFF'>").append(MainApplication.getInstance().getString(R.string.diamonds_with)).append("</font>").append("&nbsp;")
                .append("<font color='#FFFFFF'>").append("!").append("</font>").append("&nbsp;")
                .toString()
        );
        return notification;
    }
}
