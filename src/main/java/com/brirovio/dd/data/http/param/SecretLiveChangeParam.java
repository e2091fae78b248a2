/*
 * Sends a live id under lid with an int type; both are primitives set once.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class SecretLiveChangeParam {
    @SerializedName("lid")
    private long mLiveId;
    @SerializedName("type")
    private int mType;

    public SecretLiveChangeParam(long liveId, int type) {
        mLiveId = liveId;
        mType = type;
    }
}
