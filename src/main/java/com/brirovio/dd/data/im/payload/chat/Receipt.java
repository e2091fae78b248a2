package com.brirovio.dd.data.im.payload.chat;

import com.google.gson.annotations.SerializedName;

/**
 * Server receipt for a sent chat message, matched by the client message id. A DELIVER type marks
 * the message delivered; any other type names the failure.
 */
public class Receipt {
    public static final String DELIVER = "DELIVER";

    @SerializedName("type")
    private String mType;
    @SerializedName("clientMsgId")
    private long mClientMsgId;

    public long getClientMsgId() {
        return mClientMsgId;
    }

    public String getType() {
        return mType;
    }
}
