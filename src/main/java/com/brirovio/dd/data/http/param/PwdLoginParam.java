/*
 * Carries appAccount, pwd and recaptcha strings, each written by Gson under its own key; the
 * constructor stores all three unchanged.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class PwdLoginParam {
    @SerializedName("appAccount")
    private String mAppAccount;
    @SerializedName("pwd")
    private String mPwd;
    @SerializedName("recaptcha")
    private String mRecaptcha;

    public PwdLoginParam(String appAccount, String pwd, String recaptcha) {
        mAppAccount = appAccount;
        mPwd = pwd;
        mRecaptcha = recaptcha;
    }
}
