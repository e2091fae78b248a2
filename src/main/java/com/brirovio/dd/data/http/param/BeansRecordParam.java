/*
 * Gson request body for one page of a beans record query between two time strings, sent under the
 * JSON keys named in @SerializedName.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class BeansRecordParam {
    @SerializedName("startTime")
    private String mStartTime;
    @SerializedName("endTime")
    private String mEndTime;
    /**
     * Page number and page size are primitives, so both are always present in the JSON.
     */
    @SerializedName("page")
    private int mPage;
    @SerializedName("pageSize")
    private int mPageSize;

    public BeansRecordParam(String startTime, String endTime, int page, int pageSize) {
        mStartTime = startTime;
        mEndTime = endTime;
        mPage = page;
        mPageSize = pageSize;
    }
}
