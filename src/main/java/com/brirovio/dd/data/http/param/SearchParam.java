package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Filled by the anchor view model for the user search by name or id.
 */
public class SearchParam {
    @SerializedName("page")
    private int mPage;
    @SerializedName("pageSize")
    private int mPageSize;
    @SerializedName("keyword")
    private String mKeyword;

    public SearchParam(int page, int pageSize, String keyword) {
        mPage = page;
        mPageSize = pageSize;
        mKeyword = keyword;
    }
}
