package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Filled by the anchor view model for the hot list: country and tag may be empty.
 */
public class HotLiveParam {
    @SerializedName("country")
    private String mCountry;
    @SerializedName("tag")
    private String mTag;
    @SerializedName("page")
    private int mPage;
    @SerializedName("pageSize")
    private int mPageSize;

    public HotLiveParam(String country, String tag, int page, int pageSize) {
        mCountry = country;
        mTag = tag;
        mPage = page;
        mPageSize = pageSize;
    }
}
