package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.data.model.RankPeriod;

/**
 * Size comes before page. The room form sets the live and anchor ids, the hourly form the
 * user id; ids a form does not set stay null and are left out of the JSON.
 */
public class GiftRankParam {
    @SerializedName("lid")
    private String mLiveId;
    @SerializedName("anchorId")
    private Long mAnchorId;
    @SerializedName("uid")
    private Long mUid;
    @SerializedName("period")
    private RankPeriod mPeriod;
    @SerializedName("size")
    private int mSize;
    @SerializedName("page")
    private int mPage;

    public GiftRankParam(String liveId, Long anchorId, RankPeriod period, int size, int page) {
        mLiveId = liveId;
        mAnchorId = anchorId;
        mPeriod = period;
        mSize = size;
        mPage = page;
    }

    public GiftRankParam(long uid, RankPeriod period, int size, int page) {
        mUid = uid;
        mPeriod = period;
        mSize = size;
        mPage = page;
    }
}
