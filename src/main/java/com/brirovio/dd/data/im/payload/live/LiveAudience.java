package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * LIVE_AUDIENCE_CHANGE payload: the audience count and the audiences shown in the room header.
 */
public class LiveAudience {

    @SerializedName("count")
    private long mCount;

    @SerializedName("audiences")
    private List<LiveSimpleUser> mAudiences;

    public List<LiveSimpleUser> getAudiences() {
        return mAudiences;
    }

    public long getCount() {
        return mCount;
    }
}
