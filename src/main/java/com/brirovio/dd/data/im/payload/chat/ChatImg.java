package com.brirovio.dd.data.im.payload.chat;

import com.google.gson.annotations.SerializedName;

/**
 * USER_IMG payload: the image URL and the text shown for it in the chat list.
 */
public class ChatImg {
    @SerializedName("url")
    private String mUrl;
    @SerializedName("textInList")
    private String mTextInList;

    public String getTextInList() {
        return mTextInList;
    }

    public String getUrl() {
        return mUrl;
    }
}
