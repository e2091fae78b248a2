package com.brirovio.dd.data.im.payload;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.data.model.ChatUser;

/**
 * Envelope of every IM message. PayloadParser reads the type first and then decodes the payload
 * as the class that type names. The user is the chat sender; live payloads carry their own user.
 */
public class PayloadWrapper<T> {
    @SerializedName("msgId")
    private String mMsgId;
    @SerializedName("payloadType")
    private PayloadType mPayloadType;
    @SerializedName("time")
    private long mTime;
    @SerializedName("anchorUid")
    private long mAnchorUid;
    @SerializedName("user")
    private ChatUser mUser;
    @SerializedName("payload")
    private T mPayload;

    public long getAnchorUid() {
        return mAnchorUid;
    }

    public String getMsgId() {
        return mMsgId;
    }

    public T getPayload() {
        return mPayload;
    }

    public PayloadType getPayloadType() {
        return mPayloadType;
    }

    public long getTime() {
        return mTime;
    }

    public ChatUser getUser() {
        return mUser;
    }

    public void setAnchorUid(long anchorUid) {
        mAnchorUid = anchorUid;
    }

    public void setMsgId(String msgId) {
        mMsgId = msgId;
    }

    public void setPayload(T payload) {
        mPayload = payload;
    }

    public void setPayloadType(PayloadType payloadType) {
        mPayloadType = payloadType;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public void setUser(ChatUser user) {
        mUser = user;
    }
}
