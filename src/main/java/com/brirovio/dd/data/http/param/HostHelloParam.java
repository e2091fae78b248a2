/*
 * Carries two user ids, hostUserId and guestUserId; both are plain longs, so swapped constructor
 * arguments would compile and swap the keys.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class HostHelloParam {
    @SerializedName("hostUserId")
    private long mHostUserId;
    @SerializedName("guestUserId")
    private long mGuestUserId;

    public HostHelloParam(long hostUserId, long guestUserId) {
        mHostUserId = hostUserId;
        mGuestUserId = guestUserId;
    }
}
