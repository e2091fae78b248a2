/*
 * Wraps one onoff flag, written by Gson under the key onoff.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class OnoffParam {
    @SerializedName("onoff")
    private boolean mOnoff;

    public OnoffParam(boolean onoff) {
        mOnoff = onoff;
    }
}
