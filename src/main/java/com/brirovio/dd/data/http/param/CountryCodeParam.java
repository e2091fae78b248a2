/*
 * Wraps one countryCode string for Gson, stored unchanged by the only constructor.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class CountryCodeParam {
    @SerializedName("countryCode")
    private String mCountryCode;

    public CountryCodeParam(String countryCode) {
        mCountryCode = countryCode;
    }
}
