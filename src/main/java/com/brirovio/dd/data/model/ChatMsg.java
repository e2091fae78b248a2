/*
 * Room entity for the chat_msg table, one row per message. The Java names map to columns, and
 * ColumnInfo sets the snake_case names where they differ. A row carries the same message fields as
 * ChatInfo but not the sender's name, avatar, gender or labels. ChatUser, whose id is a uid,
 * stores those profile fields separately.
 */
package com.brirovio.dd.data.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.brirovio.dd.data.im.payload.PayloadType;

/**
 * A stored chat message. uid is the peer of the conversation, ownerUid the logged-in user;
 * state holds a State ordinal.
 */
@Entity(tableName = "chat_msg")
public class ChatMsg {
    @PrimaryKey(autoGenerate = true)
    private long id;
    private long uid;
    /**
     * Lets the table hold messages of more than one owner side by side, told apart by this column
     * together with uid.
     */
    @ColumnInfo(name = "owner_uid")
    private long ownerUid;
    @ColumnInfo(name = "payload_type")
    private PayloadType payloadType;
    private String text;
    @ColumnInfo(name = "text_in_list")
    private String textInList;
    @ColumnInfo(name = "img_url")
    private String imgUrl;
    @ColumnInfo(name = "jump_url")
    private String jumpUrl;
    @ColumnInfo(name = "anchor_name")
    private String anchorName;
    @ColumnInfo(name = "anchor_avatar")
    private String anchorAvatar;
    private long time;
    /**
     * The column is is_read rather than read, and is_me below is named the same way; the Java
     * names stay read and me.
     */
    @ColumnInfo(name = "is_read")
    private boolean read;
    @ColumnInfo(name = "is_me")
    private boolean me;
    /**
     * Kept as an int rather than a State, so the column holds State.ordinal(). For example, FAILED
     * is saved as 2 and SUCCEED as 1.
     */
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

    public long getOwnerUid() {
        return ownerUid;
    }

    public void setOwnerUid(long ownerUid) {
        this.ownerUid = ownerUid;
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

    /**
     * Stored by ordinal: append new states at the end.
     */
    public enum State {
        /**
         * Ordinals 0, 1 and 2 are what the state column holds, so reordering these constants would
         * change the meaning of rows already stored.
         */
        UPLOADING,
        SUCCEED,
        FAILED
    }
}
