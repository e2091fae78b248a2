/*
 * Holds one share of an opened red pack and carries it between Android components as a Parcel,
 * writing five fields in a fixed order.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One user's share of an opened red pack; isBest marks the luckiest share.
 */
public class RedPackDetailList implements Parcelable {
    public String head;
    public String name;
    public long time;
    public long amount;
    public boolean isBest;

    /**
     * Reads head, name, time, amount and isBest in exactly the order writeToParcel writes them;
     * changing the order on one side only shifts every later field.
     */
    protected RedPackDetailList(Parcel in) {
        head = in.readString();
        name = in.readString();
        time = in.readLong();
        amount = in.readLong();
        // The boolean travels as one byte, and any nonzero value reads back as true.
        isBest = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(head);
        dest.writeString(name);
        dest.writeLong(time);
        dest.writeLong(amount);
        dest.writeByte((byte) (isBest ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static CREATOR by name to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<RedPackDetailList> CREATOR = new Creator<RedPackDetailList>() {
        @Override
        public RedPackDetailList createFromParcel(Parcel in) {
            return new RedPackDetailList(in);
        }

        @Override
        public RedPackDetailList[] newArray(int size) {
            return new RedPackDetailList[size];
        }
    };
}
