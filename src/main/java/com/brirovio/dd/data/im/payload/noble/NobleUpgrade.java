/*
 * Holds a level and a chat flag that Gson fills from JSON, and travels between Android components
 * as a Parcelable. It writes both fields to a Parcel and rebuilds them in the same order through
 * CREATOR.
 */
package com.brirovio.dd.data.im.payload.noble;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NobleUpgrade implements Parcelable {
    @SerializedName("level")
    private int level;
    @SerializedName("chat")
    private boolean chat;

    /**
     * Reads level first and then the chat byte, mirroring writeToParcel. Any byte other than 0
     * reads back as true.
     */
    protected NobleUpgrade(Parcel in) {
        level = in.readInt();
        chat = in.readByte() != 0;
    }

    public int getLevel() {
        return level;
    }

    public boolean isChat() {
        return chat;
    }

    public void setChat(boolean chat) {
        this.chat = chat;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(level);
        dest.writeByte((byte) (chat ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NobleUpgrade> CREATOR = new Creator<NobleUpgrade>() {
        @Override
        public NobleUpgrade createFromParcel(Parcel in) {
            return new NobleUpgrade(in);
        }

        @Override
        public NobleUpgrade[] newArray(int size) {
            return new NobleUpgrade[size];
        }
    };
}
