/*
 * Sends the userId in the live lid together with one admin flag, which is written as true or false
 * on every call.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class SetAdminParam {
    @SerializedName("lid")
    private long mLiveId;
    @SerializedName("userId")
    private long mUserId;
    @SerializedName("admin")
    private boolean mAdmin;

    public SetAdminParam(long liveId, long userId, boolean admin) {
        mLiveId = liveId;
        mUserId = userId;
        mAdmin = admin;
    }
}
