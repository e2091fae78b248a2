/*
 * Paging payload for one roomId; the JSON key is size, not pageSize as in PageParam, and the
 * constructor takes page before size.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class HostLiveFinishUser {
    @SerializedName("page")
    private int mPage;
    @SerializedName("size")
    private int mSize;
    @SerializedName("roomId")
    private long mRoomId;

    public HostLiveFinishUser(int page, int size, long roomId) {
        mPage = page;
        mSize = size;
        mRoomId = roomId;
    }
}
