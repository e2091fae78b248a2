/*
 * Holds one purchase option parsed by Gson (code, days, jewel, discountInPercent, multiple and
 * valid) plus a local mSelected flag. It is passed between Android components as a Parcelable. The
 * Parcel constructor reads the five ints and then the two flags, in the order writeToParcel writes
 * them.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Price implements Parcelable {

    @SerializedName("code")
    private int mCode;

    @SerializedName("days")
    private int mDays;

    @SerializedName("jewel")
    private int mJewel;

    /**
     * Filled from the discountInPercent key. The class stores the int as given and computes no
     * discounted price from it.
     */
    @SerializedName("discountInPercent")
    private int mDiscount;

    @SerializedName("multiple")
    private int mMultiple;

    @SerializedName("valid")
    private boolean mValid;

    /**
     * Has no SerializedName, so Gson would match it only under its field name. It normally comes
     * from setSelected, and the parcel carries it along with the parsed fields.
     */
    private boolean mSelected;

    protected Price(Parcel in) {
        mCode = in.readInt();
        mDays = in.readInt();
        mJewel = in.readInt();
        mDiscount = in.readInt();
        mMultiple = in.readInt();
        // Each boolean travels as one byte, and any nonzero byte reads back as true.
        mValid = in.readByte() != 0;
        mSelected = in.readByte() != 0;
    }

    public int getCode() {
        return mCode;
    }

    public int getDays() {
        return mDays;
    }

    public int getDiscount() {
        return mDiscount;
    }

    public int getJewel() {
        return mJewel;
    }

    public int getMultiple() {
        return mMultiple;
    }

    /**
     * valid() returns the parsed flag, while selected() returns local state. The setters overwrite
     * either one without checks.
     */
    public boolean selected() {
        return mSelected;
    }

    public void setCode(int code) {
        this.mCode = code;
    }

    public void setDays(int days) {
        this.mDays = days;
    }

    public void setDiscount(int discount) {
        this.mDiscount = discount;
    }

    public void setJewel(int jewel) {
        this.mJewel = jewel;
    }

    public void setMultiple(int multiple) {
        this.mMultiple = multiple;
    }

    public void setSelected(boolean selected) {
        this.mSelected = selected;
    }

    public void setValid(boolean valid) {
        this.mValid = valid;
    }

    public boolean valid() {
        return mValid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCode);
        dest.writeInt(mDays);
        dest.writeInt(mJewel);
        dest.writeInt(mDiscount);
        dest.writeInt(mMultiple);
        dest.writeByte((byte) (mValid ? 1 : 0));
        dest.writeByte((byte) (mSelected ? 1 : 0));
    }

    public static final Creator<Price> CREATOR = new Creator<Price>() {
        @Override
        public Price createFromParcel(Parcel in) {
            return new Price(in);
        }

        @Override
        public Price[] newArray(int size) {
            return new Price[size];
        }
    };
}
