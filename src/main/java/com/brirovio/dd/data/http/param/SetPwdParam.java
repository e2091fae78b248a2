/*
 * Carries four strings, tel, code, pwd and inviteCode, each under its own key; the constructor
 * takes them in that order and stores them unchanged.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class SetPwdParam {
    @SerializedName("tel")
    private String mTel;
    @SerializedName("code")
    private String mCode;
    @SerializedName("pwd")
    private String mPwd;
    @SerializedName("inviteCode")
    private String mInviteCode;

    public SetPwdParam(String tel, String code, String pwd, String inviteCode) {
        mTel = tel;
        mCode = code;
        mPwd = pwd;
        mInviteCode = inviteCode;
    }
}
