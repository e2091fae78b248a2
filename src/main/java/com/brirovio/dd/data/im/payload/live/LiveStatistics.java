/*
 * Gson fills the income, heat and two ranks from the JSON keys; the getters only read them, and no
 * setter exists.
 */
package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

/**
 * LIVE_DIAMOND_CHANGE payload: the room's income, heat and ranks.
 */
public class LiveStatistics {

    @SerializedName("income")
    private long mIncome;

    @SerializedName("hot")
    private long mHot;

    /**
     * If the JSON has no such key, the rank stays at 0, the int default.
     */
    @SerializedName("hourRank")
    private int mHourRank;

    @SerializedName("freeRank")
    private int mFreeRank;

    public int getFreeRank() {
        return mFreeRank;
    }

    public long getHot() {
        return mHot;
    }

    public int getHourRank() {
        return mHourRank;
    }

    public long getIncome() {
        return mIncome;
    }
}
