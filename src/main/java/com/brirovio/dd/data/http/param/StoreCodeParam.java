package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * The VIP form sends only the id: its duration index stays null and is left out of the JSON.
 */
public class StoreCodeParam {
    @SerializedName("id")
    private int mId;
    @SerializedName("durationIndex")
    private Integer mDurationIndex;

    public StoreCodeParam(int id) {
        mId = id;
    }

    public StoreCodeParam(int id, int durationIndex) {
        mId = id;
        mDurationIndex = durationIndex;
    }
}
