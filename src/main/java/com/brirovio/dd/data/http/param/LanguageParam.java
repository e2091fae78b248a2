/*
 * Wraps one language string, written by Gson under the key language.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class LanguageParam {
    @SerializedName("language")
    private String mLanguage;

    public LanguageParam(String language) {
        mLanguage = language;
    }
}
