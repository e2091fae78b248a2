/*
 * Wraps one inviteCode string for Gson, stored unchanged by the constructor.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class InviteCodeParam {
    @SerializedName("inviteCode")
    private String mInviteCode;

    public InviteCodeParam(String inviteCode) {
        mInviteCode = inviteCode;
    }
}
