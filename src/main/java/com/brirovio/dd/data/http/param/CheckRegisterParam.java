/*
 * Carries the tel and username strings, which Gson writes under keys of the same names; the
 * constructor stores both without any check.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class CheckRegisterParam {
    @SerializedName("tel")
    private String mTel;
    @SerializedName("username")
    private String mUsername;

    public CheckRegisterParam(String tel, String username) {
        mTel = tel;
        mUsername = username;
    }
}
