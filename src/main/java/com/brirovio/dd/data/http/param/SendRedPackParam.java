/*
 * Carries an anchorId, a type string and two longs, amount and count; amount and count share a
 * type, so swapping them in the constructor call still compiles.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class SendRedPackParam {
    @SerializedName("anchorId")
    private long mAnchorId;
    @SerializedName("type")
    private String mType;
    @SerializedName("amount")
    private long mAmount;
    @SerializedName("count")
    private long mCount;

    public SendRedPackParam(long anchorId, String type, long amount, long count) {
        mAnchorId = anchorId;
        mType = type;
        mAmount = amount;
        mCount = count;
    }
}
