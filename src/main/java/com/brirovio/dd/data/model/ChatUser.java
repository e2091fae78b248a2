/*
 * Room entity for chat_user that is also a Parcelable, so a peer profile can be stored and passed
 * between components with the same fields. Room builds it through the public no-argument
 * constructor and the setters. The Parcel constructor is called from CREATOR.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.List;

/**
 * The other side of a one-to-one chat; id is the user's uid.
 */
@Entity(tableName = "chat_user")
public class ChatUser implements Parcelable {
    @PrimaryKey
    private long id;
    private String name;
    private String avatar;
    private String gender;
    private List<String> labels;

    /**
     * Needed by Room and by any code that fills a profile through the setters.
     */
    public ChatUser() {
    }

    protected ChatUser(Parcel in) {
        id = in.readLong();
        name = in.readString();
        avatar = in.readString();
        gender = in.readString();
        // Reads back the list written by writeStringList; a list written as null comes back as
        // null.
        labels = in.createStringArrayList();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order the Parcel constructor reads: id, name, avatar, gender, then labels.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(gender);
        dest.writeStringList(labels);
    }

    public static final Creator<ChatUser> CREATOR = new Creator<ChatUser>() {
        @Override
        public ChatUser createFromParcel(Parcel in) {
            return new ChatUser(in);
        }

        @Override
        public ChatUser[] newArray(int size) {
            return new ChatUser[size];
        }
    };
}
