/*
 * Gson request body for one page of bonus records from a start time string.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class BonusParam {
    @SerializedName("startTime")
    private String mStartTime;
    /**
     * Paging values are primitives, so both are always sent.
     */
    @SerializedName("page")
    private int mPage;
    @SerializedName("pageSize")
    private int mPageSize;

    public BonusParam(String startTime, int page, int pageSize) {
        mStartTime = startTime;
        mPage = page;
        mPageSize = pageSize;
    }
}
