/*
 * Gson request body that reports a store purchase by sku, purchase token, currency and price,
 * filled through setters.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * The price is in micros of the store currency, e.g. 990000 for 0.99.
 */
public class BillingPurchaseAckParam {
    /**
     * Unset strings stay null and are left out by Gson's default serialization.
     */
    @SerializedName("sku")
    private String mSku;
    @SerializedName("purchaseToken")
    private String mPurchaseToken;
    @SerializedName("currency")
    private String mCurrency;
    /**
     * A primitive long, so a price that was never set is sent as 0 rather than left out.
     */
    @SerializedName("price")
    private long mPrice;

    public void setSku(String sku) {
        mSku = sku;
    }

    public void setPurchaseToken(String purchaseToken) {
        mPurchaseToken = purchaseToken;
    }

    public void setCurrency(String currency) {
        mCurrency = currency;
    }

    public void setPrice(long price) {
        mPrice = price;
    }
}
