/*
 * anchorId is a boxed Long, so it can be null, unlike giftCount, an int that Gson always writes.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class FreeGiftComboParam {
    @SerializedName("anchorId")
    private Long mAnchorId;
    @SerializedName("giftCount")
    private int mGiftCount;

    public FreeGiftComboParam(Long anchorId, int giftCount) {
        mAnchorId = anchorId;
        mGiftCount = giftCount;
    }
}
