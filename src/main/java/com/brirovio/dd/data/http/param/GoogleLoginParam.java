/*
 * Wraps one idToken string, written by Gson under the key idToken.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class GoogleLoginParam {
    @SerializedName("idToken")
    private String mIdToken;

    public GoogleLoginParam(String idToken) {
        mIdToken = idToken;
    }
}
