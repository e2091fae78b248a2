/*
 * Sends a live id under lid together with a pwd string, both set once by the constructor.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class EntryTicketLiveParam {
    @SerializedName("lid")
    private long mLiveId;
    @SerializedName("pwd")
    private String mPwd;

    public EntryTicketLiveParam(long liveId, String pwd) {
        mLiveId = liveId;
        mPwd = pwd;
    }
}
