/*
 * Pairs an onoff flag with a numeric id; both primitives are always written.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class OnoffIdParam {
    @SerializedName("onoff")
    private boolean mOnoff;
    @SerializedName("id")
    private long mId;

    public OnoffIdParam(boolean onoff, long id) {
        mOnoff = onoff;
        mId = id;
    }
}
