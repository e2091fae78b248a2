package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

/**
 * LIVE_SYS_TEXT and LIVE_WARN payload, and the base of the chat, gift and entry payloads.
 */
public class LiveText extends LiveHtml {

    @SerializedName("text")
    private String mText;

    /**
     * Key of the translated text. When the lookup finds one, the screen replaces the text with it.
     */
    @SerializedName("textI18n")
    private String mTextI18n;

    @SerializedName("jumpUrl")
    private String mJumpUrl;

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

    public void setTextI18n(String textI18n) {
        mTextI18n = textI18n;
    }
}
