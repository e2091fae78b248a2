/*
 * Carries the first-charge flag and its url, and is Parcelable so it can be passed in a Bundle.
 * The boolean travels as a single byte: 1 for true, 0 for false.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FirstChargeState implements Parcelable {
    private boolean firstCharge;
    private String url;

    protected FirstChargeState(Parcel in) {
        // Any nonzero byte reads back as true, which matches the 1 or 0 that writeToParcel writes.
        firstCharge = in.readByte() != 0;
        url = in.readString();
    }

    public boolean isFirstCharge() {
        return firstCharge;
    }

    /**
     * Only firstCharge can change after creation; url keeps the value it was read with.
     */
    public void setFirstCharge(boolean firstCharge) {
        this.firstCharge = firstCharge;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (firstCharge ? 1 : 0));
        dest.writeString(url);
    }

    public static final Creator<FirstChargeState> CREATOR = new Creator<FirstChargeState>() {
        @Override
        public FirstChargeState createFromParcel(Parcel in) {
            return new FirstChargeState(in);
        }

        @Override
        public FirstChargeState[] newArray(int size) {
            return new FirstChargeState[size];
        }
    };
}
