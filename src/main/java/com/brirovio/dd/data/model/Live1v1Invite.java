package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * The user invited to the host's one-to-one live, and when the invitation ends (epoch millis).
 */
public class Live1v1Invite {
    @SerializedName("user")
    private UserBase userBase;
    private long endTime;

    public UserBase getUserBase() {
        return userBase;
    }

    public long getEndTime() {
        return endTime;
    }
}
