/*
 * Parcelable pair of a country code and a phone number, read only through getters. Its only
 * constructor reads a Parcel, so within this class the fields are set only from a Parcel.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BoundPhone implements Parcelable {
    private String countryCode;
    private String phone;

    protected BoundPhone(Parcel in) {
        countryCode = in.readString();
        phone = in.readString();
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in the order the Parcel constructor reads them; changing one side
        // alone swaps the values.
        dest.writeString(countryCode);
        dest.writeString(phone);
    }

    public static final Creator<BoundPhone> CREATOR = new Creator<BoundPhone>() {
        @Override
        public BoundPhone createFromParcel(Parcel in) {
            return new BoundPhone(in);
        }

        @Override
        public BoundPhone[] newArray(int size) {
            return new BoundPhone[size];
        }
    };
}
