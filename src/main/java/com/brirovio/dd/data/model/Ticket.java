package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The ticket of a paid live room; its presence in LiveEntryData is what callers check.
 */
public class Ticket implements Parcelable {

    protected Ticket(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Ticket> CREATOR = new Creator<Ticket>() {
        @Override
        public Ticket createFromParcel(Parcel in) {
            return new Ticket(in);
        }

        @Override
        public Ticket[] newArray(int size) {
            return new Ticket[size];
        }
    };
}
