/*
 * Parcelable country entry that code can build directly through the public constructor. Its code
 * and flag can change later through setters, while fullName and shortName stay fixed. toString
 * prints the three strings and leaves out flag.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A dialling code such as "+86" with the country's names; flag is a drawable resource.
 */
public class Country implements Parcelable {
    private String code;
    private String fullName;
    private String shortName;
    /**
     * An int resource id, parceled as a plain int like any other number.
     */
    private int flag;

    public Country(String code, String fullName, String shortName, int flag) {
        this.code = code;
        this.fullName = fullName;
        this.shortName = shortName;
        this.flag = flag;
    }

    protected Country(Parcel in) {
        code = in.readString();
        // Read order matches writeToParcel: code, fullName, shortName, then flag.
        fullName = in.readString();
        shortName = in.readString();
        flag = in.readInt();
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFullName() {
        return fullName;
    }

    public String getShortName() {
        return shortName;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public String toString() {
        return "Country{" + code + ", " + fullName + ", " + shortName + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(fullName);
        dest.writeString(shortName);
        dest.writeInt(flag);
    }

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            return new Country(in);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };
}
