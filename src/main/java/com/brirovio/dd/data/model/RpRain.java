/*
 * Carries a red-pack rain's id and its start and end times through a Parcel. Three longs are
 * written, and the Parcel constructor reads them back in the same order.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A red-pack rain, falling from startTime to endTime (epoch milliseconds).
 */
public class RpRain implements Parcelable {
    public long id;
    public long startTime;
    public long endTime;

    protected RpRain(Parcel in) {
        id = in.readLong();
        startTime = in.readLong();
        endTime = in.readLong();
    }

    /**
     * The order id, startTime, endTime must match the constructor, and any field added must be
     * written and read on both sides at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RpRain> CREATOR = new Creator<RpRain>() {
        @Override
        public RpRain createFromParcel(Parcel in) {
            return new RpRain(in);
        }

        @Override
        public RpRain[] newArray(int size) {
            return new RpRain[size];
        }
    };
}
