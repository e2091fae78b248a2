/*
 * Adds a categoryId to the same page, pageSize, sign and sys keys that DressListParam uses, so
 * Gson writes five keys in all.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DressCategoryParam {
    @SerializedName("page")
    private int mPage;
    @SerializedName("pageSize")
    private int mPageSize;
    @SerializedName("sign")
    private List<String> mSign;
    @SerializedName("sys")
    private List<String> mSys;
    @SerializedName("categoryId")
    private int mCategoryId;

    /**
     * The sign and sys lists are kept by reference, so changing a list before serialization
     * changes the JSON.
     */
    public DressCategoryParam(int page, int pageSize, List<String> sign, List<String> sys, int categoryId) {
        mPage = page;
        mPageSize = pageSize;
        mSign = sign;
        mSys = sys;
        mCategoryId = categoryId;
    }
}
