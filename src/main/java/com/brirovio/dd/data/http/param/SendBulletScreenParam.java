/*
 * Carries the live id, a userId, two flags and the content text; the flags are stored as mTicket
 * and mAnimation but written under isTicket and isAnimation.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class SendBulletScreenParam {
    @SerializedName("lid")
    private long mLiveId;
    @SerializedName("userId")
    private long mUserId;
    @SerializedName("isTicket")
    private boolean mTicket;
    @SerializedName("isAnimation")
    private boolean mAnimation;
    @SerializedName("content")
    private String mContent;

    public SendBulletScreenParam(long liveId, long userId, boolean isTicket, boolean isAnimation, String content) {
        mLiveId = liveId;
        mUserId = userId;
        mTicket = isTicket;
        mAnimation = isAnimation;
        mContent = content;
    }
}
