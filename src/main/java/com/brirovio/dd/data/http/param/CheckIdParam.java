/*
 * Pairs a numeric id with a type string, which Gson writes under the keys id and type.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class CheckIdParam {
    @SerializedName("id")
    private long mId;
    @SerializedName("type")
    private String mType;

    public CheckIdParam(long id, String type) {
        mId = id;
        mType = type;
    }
}
