/*
 * Holds a single live id, serialized by Gson under the key lid.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class ExitLiveParam {
    @SerializedName("lid")
    private long mLiveId;

    public ExitLiveParam(long liveId) {
        mLiveId = liveId;
    }
}
