/*
 * Gson fills these fields from the JSON keys named in the annotations, and the getters only read
 * them back.
 */
package com.brirovio.dd.data.im.payload.chat;

import com.google.gson.annotations.SerializedName;

/**
 * OFFICIAL_BROADCASTING payload: an anchor went live. textI18n keys a translation that replaces
 * the text when one exists.
 */
public class ChatOfficalBrocasting {
    @SerializedName("username")
    private String mUsername;
    @SerializedName("avatar")
    private String mAvatar;
    @SerializedName("text")
    private String mText;
    @SerializedName("textI18n")
    private String mTextI18n;
    @SerializedName("jumpUrl")
    private String mJumpUrl;

    public String getAvatar() {
        return mAvatar;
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

    public String getUsername() {
        return mUsername;
    }

    /**
     * Overwrites the server's text in place, so every later getText call on this object returns
     * the replacement and the original text is gone.
     */
    public void setText(String text) {
        mText = text;
    }
}
