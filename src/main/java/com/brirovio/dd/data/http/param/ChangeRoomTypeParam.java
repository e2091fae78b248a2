/*
 * Immutable holder whose five constructor arguments Gson writes under the JSON keys lid, secret,
 * pwd, type and price, with no setters to change them afterwards.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class ChangeRoomTypeParam {
    @SerializedName("lid")
    private long mLiveId;
    @SerializedName("secret")
    private boolean mSecret;
    @SerializedName("pwd")
    private String mPwd;
    @SerializedName("type")
    private int mType;
    @SerializedName("price")
    private int mPrice;

    /**
     * No checks run here; a null pwd is stored as given.
     */
    public ChangeRoomTypeParam(long liveId, boolean secret, String pwd, int type, int price) {
        mLiveId = liveId;
        mSecret = secret;
        mPwd = pwd;
        mType = type;
        mPrice = price;
    }
}
