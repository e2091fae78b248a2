/*
 * Holds a red-envelope announcement (avatar, jump URL and sender name) and converts it into a
 * RED_PACK LiveNotification with a short, colored HTML line.
 */
package com.brirovio.dd.data.im.payload.live;

import android.text.TextUtils;

import com.dream.like.lite.R;
import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.MainApplication;

/**
 * ☆・*・o・LIVE HTML TYPE [❤ 直播间红包礼物 公告信息] o・*・☆
 *
 */

public class LiveRedPackNotify {

    /**
     * The fields are public and are filled directly by Gson from "head", "jumpUrl" and "name".
     */
    @SerializedName("head")
    public String head;

    @SerializedName("jumpUrl")
    public String jumpUrl;

    @SerializedName("name")
    public String name;

    /**
     * The name must be non-null, since its length is read without a check. The avatar comes from
     * head.
     */
    public LiveNotification toLiveNotification() {
        LiveNotification notification = new LiveNotification();

        notification.setAvatar(head);
        notification.setJumpUrl(jumpUrl);
        notification.setStyle(LiveNotification.Style.RED_PACK);
        // Long names are shortened in place
        if (name.length() > 5) {
            // "abcdefgh" becomes "abcde...". A later call sees those 8 characters and produces the
            // same "abcde...", so repeated calls give stable text.
            name = name.substring(0,5) + "...";
        }
        // The escaped name is highlighted in #FFE878, followed by the localized
        // giving-red-envelopes text in white.
        notification.setHtml(new StringBuilder()
                .append("<font color='#FFE878'>").append(TextUtils.htmlEncode(name)).append("</font>").append("&nbsp;")
                .append("<font color='#FFFFFF'>").append(MainApplication.getInstance().getString(R.string.giving_red_envelopes)).append("</font>").append("&nbsp;")
                .toString()
        );
        return notification;
    }
}
