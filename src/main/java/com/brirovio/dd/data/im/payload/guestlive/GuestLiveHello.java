package com.brirovio.dd.data.im.payload.guestlive;

import com.google.gson.annotations.SerializedName;

/**
 * Payload of the LIVE_RTC_HELO, _ACCEPT, _REJECT and _HANG_UP steps; the payload type tells the
 * steps apart. The user is the guest concerned.
 */
public class GuestLiveHello {
    @SerializedName("user")
    private GuestLiveUser mUser;

    public GuestLiveUser getUser() {
        return mUser;
    }
}
