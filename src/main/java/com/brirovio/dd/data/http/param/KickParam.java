/*
 * Names a userId within the live given by lid; same shape as ForbidParam.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class KickParam {
    @SerializedName("lid")
    private long mLiveId;
    @SerializedName("userId")
    private long mUserId;

    public KickParam(long liveId, long userId) {
        mLiveId = liveId;
        mUserId = userId;
    }
}
