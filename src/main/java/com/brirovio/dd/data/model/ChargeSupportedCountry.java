/*
 * A country offered for charging, with a code, a name and a selected flag. Only selected can
 * change after creation, so a picker can mark the chosen entry in place. Parceling keeps the same
 * three-field order both ways.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChargeSupportedCountry implements Parcelable {
    private String countryCode;
    private String countryName;
    private boolean selected;

    protected ChargeSupportedCountry(Parcel in) {
        countryCode = in.readString();
        countryName = in.readString();
        // selected is read back from one byte, where 1 means true, matching writeToParcel.
        selected = in.readByte() != 0;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must mirror the Parcel constructor: code, name, then the flag byte.
        dest.writeString(countryCode);
        dest.writeString(countryName);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public static final Creator<ChargeSupportedCountry> CREATOR = new Creator<ChargeSupportedCountry>() {
        @Override
        public ChargeSupportedCountry createFromParcel(Parcel in) {
            return new ChargeSupportedCountry(in);
        }

        @Override
        public ChargeSupportedCountry[] newArray(int size) {
            return new ChargeSupportedCountry[size];
        }
    };
}
