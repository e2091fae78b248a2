/*
 * Wraps one live id that Gson writes under the key lid.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class EntryLiveParam {
    @SerializedName("lid")
    private long mLiveId;

    public EntryLiveParam(long liveId) {
        mLiveId = liveId;
    }
}
