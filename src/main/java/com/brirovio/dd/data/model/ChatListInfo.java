/*
 * Row model for the conversation list. It pairs the peer's identity (uid, name, avatar, gender,
 * labels, anchorName) with the last message's list text, payload type and time. Each field is a
 * plain getter and setter pair with no checks. The code that builds a row must set every value,
 * because unset references stay null and unset numbers stay 0.
 */
package com.brirovio.dd.data.model;

import com.brirovio.dd.data.im.payload.PayloadType;

import java.util.List;

/**
 * One conversation of the message list: the peer, the last message and the unread count.
 */
public class ChatListInfo {
    private long uid;
    private String name;
    private String avatar;
    private String gender;
    private List<String> labels;
    private String anchorName;
    /**
     * The list text for the row. ChatInfo and ChatMsg carry a field with the same name beside
     * their full text.
     */
    private String textInList;
    /**
     * A conversation whose payloadType is null stays null here; nothing in this class fills it in.
     */
    private PayloadType payloadType;
    private long time;
    /**
     * Defaults to 0 when never set; the long type allows any count without a bound check.
     */
    private long unreadCount;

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

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public String getTextInList() {
        return textInList;
    }

    public void setTextInList(String textInList) {
        this.textInList = textInList;
    }

    public PayloadType getPayloadType() {
        return payloadType;
    }

    public void setPayloadType(PayloadType payloadType) {
        this.payloadType = payloadType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(long unreadCount) {
        this.unreadCount = unreadCount;
    }
}
