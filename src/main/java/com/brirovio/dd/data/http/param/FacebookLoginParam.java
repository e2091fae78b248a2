/*
 * Wraps one token string, written by Gson under the key token.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class FacebookLoginParam {
    @SerializedName("token")
    private String mToken;

    public FacebookLoginParam(String token) {
        mToken = token;
    }
}
