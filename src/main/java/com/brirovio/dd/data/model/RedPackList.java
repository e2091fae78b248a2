/*
 * Holds a pending red pack's id and sender. It can be built directly from the three values, filled
 * by Gson, or rebuilt from a Parcel that writes the same three fields in a fixed order.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A red pack waiting to be opened in a live room, with its sender. Public fields filled by Gson
 * under renamed keys, as in RedPackDetail.
 */
public class RedPackList implements Parcelable {

    public long redPackId;

    /**
     * Gson reads and writes this field under the JSON key fromUserHead, not under head.
     */
    @SerializedName("fromUserHead")
    public String head;

    /**
     * Gson maps the JSON key fromUserName onto this field.
     */
    @SerializedName("fromUserName")
    public String name;

    public RedPackList(long redPackId, String head, String name) {
        this.redPackId = redPackId;
        this.head = head;
        this.name = name;
    }

    /**
     * Must read redPackId, head and name in the same order writeToParcel writes them.
     */
    protected RedPackList(Parcel in) {
        redPackId = in.readLong();
        head = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(redPackId);
        dest.writeString(head);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RedPackList> CREATOR = new Creator<RedPackList>() {
        @Override
        public RedPackList createFromParcel(Parcel in) {
            return new RedPackList(in);
        }

        @Override
        public RedPackList[] newArray(int size) {
            return new RedPackList[size];
        }
    };
}
