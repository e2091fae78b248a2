/*
 * Wraps one type string, written by Gson under the key type.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class TypeParam {
    @SerializedName("type")
    private String mType;

    public TypeParam(String type) {
        mType = type;
    }
}
