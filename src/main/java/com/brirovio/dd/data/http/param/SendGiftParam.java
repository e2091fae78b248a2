package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * A null link-mic account id is left out of the JSON.
 */
public class SendGiftParam {
    @SerializedName("hostId")
    private long mHostId;
    @SerializedName("giftId")
    private long mGiftId;
    @SerializedName("giftCount")
    private long mGiftCount;
    @SerializedName("linkMicAccountId")
    private Long mLinkMicAccountId;
    @SerializedName("packageGiftId")
    private long mPackageGiftId;
    @SerializedName("giftWishType")
    private int mGiftWishType;
    @SerializedName("message")
    private String mMessage;

    public SendGiftParam(long hostId, long giftId, long giftCount, Long linkMicAccountId, long packageGiftId, int giftWishType, String message) {
        mHostId = hostId;
        mGiftId = giftId;
        mGiftCount = giftCount;
        mLinkMicAccountId = linkMicAccountId;
        mPackageGiftId = packageGiftId;
        mGiftWishType = giftWishType;
        mMessage = message;
    }
}
