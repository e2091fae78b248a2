/*
 * Carries video push settings parsed by Gson (size, fps, brinit, brmin, brmax, gop and aliEnum)
 * and passes them between Android components as a Parcelable. The numbers are stored as given with
 * no range checks, so nothing here keeps mBrmin at or below mBrmax. The Parcel constructor and
 * writeToParcel handle the six ints and then the string in the same order. A new field must take
 * the same position on both sides.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PushVideoProfile implements Parcelable {

    @SerializedName("size")
    private int mSize;

    @SerializedName("fps")
    private int mFps;

    @SerializedName("brinit")
    private int mBrinit;

    // min bit rate
    @SerializedName("brmin")
    private int mBrmin;

    // max bit rate
    @SerializedName("brmax")
    private int mBrmax;

    // I frame interval
    @SerializedName("gop")
    private int mGop;

    /**
     * A plain string from the aliEnum key. Nothing here converts it to an enum, so any text passes
     * through the parcel unchanged.
     */
    @SerializedName("aliEnum")
    private String mAliEnum;

    /**
     * Mirrors writeToParcel. Because all six numbers are ints, swapping two reads, for example
     * brmin and brmax, would silently exchange their values with no error.
     */
    protected PushVideoProfile(Parcel in) {
        mSize = in.readInt();
        mFps = in.readInt();
        mBrinit = in.readInt();
        mBrmin = in.readInt();
        mBrmax = in.readInt();
        mGop = in.readInt();
        mAliEnum = in.readString();
    }

    public String getAliEnum() {
        return mAliEnum;
    }

    public int getBrinit() {
        return mBrinit;
    }

    public int getBrmax() {
        return mBrmax;
    }

    public int getBrmin() {
        return mBrmin;
    }

    public int getFps() {
        return mFps;
    }

    public int getGop() {
        return mGop;
    }

    public int getSize() {
        return mSize;
    }

    public void setAliEnum(String aliEnum) {
        this.mAliEnum = aliEnum;
    }

    public void setBrinit(int brinit) {
        this.mBrinit = brinit;
    }

    public void setBrmax(int brmax) {
        this.mBrmax = brmax;
    }

    public void setBrmin(int brmin) {
        this.mBrmin = brmin;
    }

    public void setFps(int fps) {
        this.mFps = fps;
    }

    public void setGop(int gop) {
        this.mGop = gop;
    }

    public void setSize(int size) {
        this.mSize = size;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mSize);
        dest.writeInt(mFps);
        dest.writeInt(mBrinit);
        dest.writeInt(mBrmin);
        dest.writeInt(mBrmax);
        dest.writeInt(mGop);
        // The string goes last, matching the final readString in the Parcel constructor.
        dest.writeString(mAliEnum);
    }

    public static final Creator<PushVideoProfile> CREATOR = new Creator<PushVideoProfile>() {
        @Override
        public PushVideoProfile createFromParcel(Parcel in) {
            return new PushVideoProfile(in);
        }

        @Override
        public PushVideoProfile[] newArray(int size) {
            return new PushVideoProfile[size];
        }
    };
}
