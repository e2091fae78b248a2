/*
 * Pairs a list of host uids under hostUids with one isFollow flag, so one flag value goes with the
 * whole list.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FollowNewRecommendHostParam {
    @SerializedName("hostUids")
    private List<Long> mHostUids;
    @SerializedName("isFollow")
    private boolean mFollow;

    /**
     * The isFollow argument is stored in mFollow but written under isFollow.
     */
    public FollowNewRecommendHostParam(List<Long> hostUids, boolean isFollow) {
        mHostUids = hostUids;
        mFollow = isFollow;
    }
}
