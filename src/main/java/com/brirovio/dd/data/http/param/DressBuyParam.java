/*
 * Fixes dressId, month and shopId at construction for Gson to write under those keys; shopId is
 * the only field that can be null.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class DressBuyParam {
    @SerializedName("dressId")
    private int mDressId;
    @SerializedName("month")
    private int mMonth;
    @SerializedName("shopId")
    private String mShopId;

    public DressBuyParam(int dressId, int month, String shopId) {
        mDressId = dressId;
        mMonth = month;
        mShopId = shopId;
    }
}
