/*
 * Fixed at construction with seven values; loopId alone is a boxed Long, so a caller can pass null
 * for it, while giftCount is a long and giftType an int that Gson always writes.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * A null loop id (no combo running) is left out of the JSON.
 */
public class SendGiftParam {
    @SerializedName("giftId")
    private long mGiftId;
    @SerializedName("lid")
    private long mLiveId;
    @SerializedName("hostId")
    private long mHostId;
    @SerializedName("loopId")
    private Long mLoopId;
    @SerializedName("giftCount")
    private long mGiftCount;
    @SerializedName("giftType")
    private int mGiftType;
    @SerializedName("message")
    private String mMessage;

    /**
     * Argument order matters: giftId, liveId and hostId are all long, so a swapped pair compiles
     * and sends the wrong ids.
     */
    public SendGiftParam(long giftId, long liveId, long hostId, Long loopId, long giftCount, int giftType, String message) {
        mGiftId = giftId;
        mLiveId = liveId;
        mHostId = hostId;
        mLoopId = loopId;
        mGiftCount = giftCount;
        mGiftType = giftType;
        mMessage = message;
    }
}
