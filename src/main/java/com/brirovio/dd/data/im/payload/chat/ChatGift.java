package com.brirovio.dd.data.im.payload.chat;

import com.google.gson.annotations.SerializedName;

/**
 * USER_GIFT payload: the gift received in a chat and the text shown for it in the chat list.
 */
public class ChatGift {
    @SerializedName("giftName")
    private String mGiftName;
    @SerializedName("giftIconUrl")
    private String mGiftIconUrl;
    @SerializedName("textInList")
    private String mTextInList;

    public String getGiftIconUrl() {
        return mGiftIconUrl;
    }

    public String getGiftName() {
        return mGiftName;
    }

    public String getTextInList() {
        return mTextInList;
    }
}
