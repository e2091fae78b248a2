/*
 * Bare paging payload: page and pageSize, both ints fixed by the constructor.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class PageParam {
    @SerializedName("page")
    private int mPage;
    @SerializedName("pageSize")
    private int mPageSize;

    public PageParam(int page, int pageSize) {
        mPage = page;
        mPageSize = pageSize;
    }
}
