/*
 * Gson request body naming the pk invitation to cancel by its id.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class CancelInvitationParam {
    @SerializedName("pkId")
    private long mPkId;

    public CancelInvitationParam(long pkId) {
        mPkId = pkId;
    }
}
