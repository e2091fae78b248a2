/*
 * Parcelable check-in state: the page url, whether to show the entry, and whether check-in is
 * already done. The class has no setters, so inside it the fields are written only by the Parcel
 * constructor.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Checkin implements Parcelable {
    private String checkinUrl;
    private boolean showCheckin;
    private boolean hadCheckin;

    protected Checkin(Parcel in) {
        checkinUrl = in.readString();
        // Each boolean is read as one byte in the order written, showCheckin then hadCheckin;
        // swapping the two reads would mix up the flags.
        showCheckin = in.readByte() != 0;
        hadCheckin = in.readByte() != 0;
    }

    public String getCheckinUrl() {
        return checkinUrl;
    }

    public boolean showCheckin() {
        return showCheckin;
    }

    public boolean hadCheckin() {
        return hadCheckin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(checkinUrl);
        dest.writeByte((byte) (showCheckin ? 1 : 0));
        dest.writeByte((byte) (hadCheckin ? 1 : 0));
    }

    public static final Creator<Checkin> CREATOR = new Creator<Checkin>() {
        @Override
        public Checkin createFromParcel(Parcel in) {
            return new Checkin(in);
        }

        @Override
        public Checkin[] newArray(int size) {
            return new Checkin[size];
        }
    };
}
