/*
 * Holds three strings, tel, code and inviteCode, each written by Gson under its own key; with no
 * setters, the constructor fixes them all.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class CheckSMSParam {
    @SerializedName("tel")
    private String mTel;
    @SerializedName("code")
    private String mCode;
    @SerializedName("inviteCode")
    private String mInviteCode;

    public CheckSMSParam(String tel, String code, String inviteCode) {
        mTel = tel;
        mCode = code;
        mInviteCode = inviteCode;
    }
}
