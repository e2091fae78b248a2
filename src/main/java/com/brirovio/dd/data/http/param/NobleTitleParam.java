/*
 * Wraps one title string, written by Gson under the key title.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

public class NobleTitleParam {
    @SerializedName("title")
    private String mTitle;

    public NobleTitleParam(String title) {
        mTitle = title;
    }
}
