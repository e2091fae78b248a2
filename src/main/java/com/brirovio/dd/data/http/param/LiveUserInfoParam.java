/*
 * Same two keys, lid and userId, as LiveTargetUserParam, fixed at construction.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class LiveUserInfoParam {
    @SerializedName("lid")
    private long mLiveId;
    @SerializedName("userId")
    private long mUserId;

    public LiveUserInfoParam(long liveId, long userId) {
        mLiveId = liveId;
        mUserId = userId;
    }
}
