package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * A null target country is left out of the JSON.
 */
public class CreateChargeOrderParam {
    @SerializedName("chargeChannel")
    private String mChargeChannel;
    @SerializedName("targetCountry")
    private String mTargetCountry;

    public CreateChargeOrderParam(String chargeChannel, String targetCountry) {
        mChargeChannel = chargeChannel;
        mTargetCountry = targetCountry;
    }
}
