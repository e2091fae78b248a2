/*
 * Pairs an int id with a flag stored in mUsed but written under isUsed.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class UseCarParam {
    @SerializedName("id")
    private int mId;
    @SerializedName("isUsed")
    private boolean mUsed;

    public UseCarParam(int id, boolean isUsed) {
        mId = id;
        mUsed = isUsed;
    }
}
