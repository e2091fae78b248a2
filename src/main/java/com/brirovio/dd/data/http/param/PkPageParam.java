package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * The id is a PK id, or a user id for the PK records. A null keyword is left out of the JSON.
 */
public class PkPageParam {
    @SerializedName("pkId")
    private long mPkId;
    @SerializedName("page")
    private int mPage;
    @SerializedName("pageNum")
    private int mPageNum;
    @SerializedName("keyword")
    private String mKeyword;

    public PkPageParam(long pkId, int page, int pageNum) {
        mPkId = pkId;
        mPage = page;
        mPageNum = pageNum;
    }

    public PkPageParam(long pkId, int page, int pageNum, String keyword) {
        mPkId = pkId;
        mPage = page;
        mPageNum = pageNum;
        mKeyword = keyword;
    }
}
