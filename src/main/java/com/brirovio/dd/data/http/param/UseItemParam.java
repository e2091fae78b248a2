package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * The prop extra is a JSON object in a string, e.g. {"text" : "hi"}.
 */
public class UseItemParam {
    @SerializedName("lid")
    private long mLid;
    @SerializedName("tid")
    private long mTid;
    @SerializedName("pid")
    private String mPid;
    @SerializedName("propExtra")
    private String mPropExtra;

    public void setLid(long lid) {
        mLid = lid;
    }

    public void setTid(long tid) {
        mTid = tid;
    }

    public void setPid(String pid) {
        mPid = pid;
    }

    public void setPropExtra(String propExtra) {
        mPropExtra = propExtra;
    }
}
