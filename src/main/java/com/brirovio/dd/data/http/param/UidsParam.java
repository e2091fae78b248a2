/*
 * Wraps a list of uids, kept by reference and written as a JSON array.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UidsParam {
    @SerializedName("uids")
    private List<Long> mUids;

    public UidsParam(List<Long> uids) {
        mUids = uids;
    }
}
