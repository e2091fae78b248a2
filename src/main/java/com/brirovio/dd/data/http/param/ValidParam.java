package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * The on/off switch of the live room key, filled by the anchor view model.
 */
public class ValidParam {
    @SerializedName("onoff")
    private boolean mOnoff;

    public ValidParam(boolean onoff) {
        mOnoff = onoff;
    }
}
