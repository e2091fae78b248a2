/*
 * Sends a live id under lid and a server flag, both set once by the constructor and always
 * written.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class GuestLiveJoinParam {
    @SerializedName("lid")
    private long mLiveId;
    @SerializedName("server")
    private boolean mServer;

    public GuestLiveJoinParam(long liveId, boolean server) {
        mLiveId = liveId;
        mServer = server;
    }
}
