/*
 * Pairs a uid with a roomId, two longs that Gson writes under those keys.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class GetWishParam {
    @SerializedName("uid")
    private long mUid;
    @SerializedName("roomId")
    private long mRoomId;

    public GetWishParam(long uid, long roomId) {
        mUid = uid;
        mRoomId = roomId;
    }
}
