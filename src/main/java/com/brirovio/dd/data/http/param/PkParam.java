/*
 * Wraps one pkId long, written under the key pkId.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class PkParam {
    @SerializedName("pkId")
    private long mPkId;

    public PkParam(long pkId) {
        mPkId = pkId;
    }
}
