package com.brirovio.dd.data.im.payload.guestlive;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * LIVE_RTC_BOARD payload: the guests now linked. An empty or missing list means the link ended.
 */
public class GuestLiveBoard {
    @SerializedName("users")
    private List<GuestLiveUser> mUsers;

    public List<GuestLiveUser> getUsers() {
        return mUsers;
    }
}
