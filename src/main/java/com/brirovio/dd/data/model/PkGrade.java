/*
 * Gson target for one side's PK tally: the user plus times, wins and audienceCount, exposed
 * through getters only. Keys missing from the JSON leave the user null and the numbers 0.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class PkGrade {

    @SerializedName("user")
    private UserBase mUser;

    @SerializedName("times")
    private long mTimes;

    @SerializedName("wins")
    private long mWins;

    @SerializedName("audienceCount")
    private int mAudienceCount;

    public int getAudienceCount() {
        return mAudienceCount;
    }

    public long getTimes() {
        return mTimes;
    }

    public UserBase getUser() {
        return mUser;
    }

    public long getWins() {
        return mWins;
    }
}
