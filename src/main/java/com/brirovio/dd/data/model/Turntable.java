/*
 * Describes an anchor's turntable and moves it between components as a Parcel. The public
 * constructor sets only title, price and options. Until they are assigned, started is false and
 * the three last-winner strings are null.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * An anchor's turntable: title, price in diamonds and options, whether it is spinning, and the
 * last winner.
 */
public class Turntable implements Parcelable {
    public String title;
    public long price;
    public List<String> options;
    public boolean started;
    public String lastUserHead;
    public String lastUserName;
    public String lastResult;

    public Turntable(String title, long price, List<String> options) {
        this.title = title;
        this.price = price;
        // Keeps the caller's list reference, so later changes to that list show here.
        this.options = options;
    }

    protected Turntable(Parcel in) {
        title = in.readString();
        price = in.readLong();
        // createStringArrayList returns a new ArrayList, or null when writeStringList was given
        // null.
        options = in.createStringArrayList();
        // Started travels as one byte, with nonzero meaning true. It sits between the options list
        // and the winner strings, so reads and writes must keep the same order.
        started = in.readByte() != 0;
        lastUserHead = in.readString();
        lastUserName = in.readString();
        lastResult = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeLong(price);
        dest.writeStringList(options);
        dest.writeByte((byte) (started ? 1 : 0));
        dest.writeString(lastUserHead);
        dest.writeString(lastUserName);
        dest.writeString(lastResult);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static CREATOR by name to rebuild instances from a Parcel.
     */
    public static final Creator<Turntable> CREATOR = new Creator<Turntable>() {
        @Override
        public Turntable createFromParcel(Parcel in) {
            return new Turntable(in);
        }

        @Override
        public Turntable[] newArray(int size) {
            return new Turntable[size];
        }
    };
}
