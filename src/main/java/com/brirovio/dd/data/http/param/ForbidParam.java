/*
 * Names a userId within the live given by lid; Gson writes both longs under those keys.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class ForbidParam {
    @SerializedName("lid")
    private long mLiveId;
    @SerializedName("userId")
    private long mUserId;

    public ForbidParam(long liveId, long userId) {
        mLiveId = liveId;
        mUserId = userId;
    }
}
