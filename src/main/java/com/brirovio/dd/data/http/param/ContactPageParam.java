/*
 * Paging payload: Gson writes the uid with the page number and page size under uid, page and
 * pageSize, all fixed at construction.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class ContactPageParam {
    @SerializedName("uid")
    private long mUid;
    @SerializedName("page")
    private int mPage;
    @SerializedName("pageSize")
    private int mPageSize;

    public ContactPageParam(long uid, int page, int pageSize) {
        mUid = uid;
        mPage = page;
        mPageSize = pageSize;
    }
}
