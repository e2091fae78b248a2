/*
 * Paging payload for one live: Gson writes lid, page and pageSize, all primitives fixed by the
 * constructor.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class LivePageParam {
    @SerializedName("lid")
    private long mLiveId;
    @SerializedName("page")
    private int mPage;
    @SerializedName("pageSize")
    private int mPageSize;

    public LivePageParam(long liveId, int page, int pageSize) {
        mLiveId = liveId;
        mPage = page;
        mPageSize = pageSize;
    }
}
