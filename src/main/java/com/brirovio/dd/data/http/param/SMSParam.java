/*
 * Pairs a tel string with an smsType string; both are stored unchanged.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class SMSParam {
    @SerializedName("tel")
    private String mTel;
    @SerializedName("smsType")
    private String mSmsType;

    public SMSParam(String tel, String smsType) {
        mTel = tel;
        mSmsType = smsType;
    }
}
