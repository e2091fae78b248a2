/*
 * View model for one message in a conversation screen. It mixes the message's own fields with the
 * sender's name, avatar, gender and labels. Every field is a plain getter and setter pair. The one
 * piece of logic, getChatViewType, maps payloadType and the me flag to the MessageViewType that
 * selects the message's row layout.
 */
package com.brirovio.dd.data.model;

import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.ui.msg.adapter.MessageViewType;

import java.util.List;

/**
 * A chat message with its sender, as shown in a conversation. state holds a ChatMsg.State
 * ordinal.
 */
public class ChatInfo {
    private long id;
    private long uid;
    private String name;
    private String avatar;
    private String gender;
    private List<String> labels;
    private PayloadType payloadType;
    private String text;
    private String textInList;
    private String imgUrl;
    private String jumpUrl;
    private String anchorName;
    private String anchorAvatar;
    private long time;
    private boolean read;
    /**
     * Picks the SELF or OTHERS variant in getChatViewType for gift, image and default text
     * messages. It has no effect on official, broadcast or system-tip rows.
     */
    private boolean me;
    private int state;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public PayloadType getPayloadType() {
        return payloadType;
    }

    public void setPayloadType(PayloadType payloadType) {
        this.payloadType = payloadType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextInList() {
        return textInList;
    }

    public void setTextInList(String textInList) {
        this.textInList = textInList;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public String getAnchorAvatar() {
        return anchorAvatar;
    }

    public void setAnchorAvatar(String anchorAvatar) {
        this.anchorAvatar = anchorAvatar;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isMe() {
        return me;
    }

    public void setMe(boolean me) {
        this.me = me;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public MessageViewType getChatViewType() {
        // Switching on a null payloadType throws NullPointerException, so payloadType must be set
        // before this is called.
        switch (payloadType) {
            // OFFICIAL and CUSTOM_SERVICE share the OFFICIAL layout, and none of the first three
            // branches looks at me.
            case OFFICIAL:
            case CUSTOM_SERVICE:
                return MessageViewType.OFFICIAL;
            case OFFICIAL_BROADCASTING:
                return MessageViewType.OFFICIAL_BROADCAST;
            case USER_SYS_TEXT:
                return MessageViewType.TEXT_SYS_TIPS;
            case USER_GIFT:
                // Example: with me true, a gift gives GIFT_SELF; with me false, the same gift
                // gives GIFT_OTHERS.
                return me ? MessageViewType.GIFT_SELF : MessageViewType.GIFT_OTHERS;
            case USER_IMG:
                return me ? MessageViewType.IMG_SELF : MessageViewType.IMG_OTHERS;
            // Every other payload type, including any added to the enum later, falls back to the
            // text layouts, so it shows as text until it gets its own case.
            default:
                return me ? MessageViewType.TEXT_SELF : MessageViewType.TEXT_OTHERS;
        }
    }
}
