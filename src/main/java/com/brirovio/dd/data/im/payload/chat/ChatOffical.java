package com.brirovio.dd.data.im.payload.chat;

import com.google.gson.annotations.SerializedName;

/**
 * OFFICIAL and CUSTOM_SERVICE payload. The id tells the official senders apart (10000, -10001,
 * -10003); textI18n keys a translation that replaces the text when one exists.
 */
public class ChatOffical {
    @SerializedName("id")
    private long mId;
    @SerializedName("text")
    private String mText;
    @SerializedName("textI18n")
    private String mTextI18n;
    @SerializedName("imgUrl")
    private String mImgUrl;
    @SerializedName("jumpUrl")
    private String mJumpUrl;

    public long getId() {
        return mId;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public String getJumpUrl() {
        return mJumpUrl;
    }

    public String getText() {
        return mText;
    }

    public String getTextI18n() {
        return mTextI18n;
    }

    public void setText(String text) {
        mText = text;
    }
}
