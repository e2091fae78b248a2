/*
 * Paging payload keyed by hostId: Gson writes hostId, page and pageSize, all primitives fixed at
 * construction.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class GiftReceivedParam {
    @SerializedName("hostId")
    private long mHostId;
    @SerializedName("page")
    private int mPage;
    @SerializedName("pageSize")
    private int mPageSize;

    public GiftReceivedParam(long hostId, int page, int pageSize) {
        mHostId = hostId;
        mPage = page;
        mPageSize = pageSize;
    }
}
