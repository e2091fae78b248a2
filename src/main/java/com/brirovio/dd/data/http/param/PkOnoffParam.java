/*
 * Wraps one uid, held as a String rather than a number.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class PkOnoffParam {
    @SerializedName("uid")
    private String mUid;

    public PkOnoffParam(String uid) {
        mUid = uid;
    }
}
