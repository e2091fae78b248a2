package com.brirovio.dd.data.im.payload.chat;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Body of a chat message sent to a peer: a text or an image URL, with the client message id that
 * the receipt carries back.
 */
public class ChatSendBody {
    @SerializedName("body")
    private String mBody;
    @SerializedName("imageUrl")
    private String mImageUrl;
    @SerializedName("msgId")
    private long mMsgId;

    public void setBody(String body) {
        mBody = body;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setMsgId(long msgId) {
        mMsgId = msgId;
    }

    /**
     * The JSON that is published, e.g. {"body":"hi","msgId":7}. Null fields are left out.
     */
    @NonNull
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
