/*
 * Holds a tag name and a checked flag and passes them between Android components as a Parcelable;
 * callers change the flag with setChecked.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveTag implements Parcelable{
    private String mName;
    private boolean mChecked;

    public static final Creator<LiveTag> CREATOR = new Creator<LiveTag>() {
        @Override
        public LiveTag createFromParcel(Parcel in) {
            return new LiveTag(in);
        }

        @Override
        public LiveTag[] newArray(int size) {
            return new LiveTag[size];
        }
    };

    /**
     * The tag starts unchecked, because mChecked keeps its default value of false.
     */
    public LiveTag(String name) {
        mName = name;
    }

    public boolean checked() {
        return mChecked;
    }

    public String getName() {
        return mName;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }

    public void setName(String name) {
        mName = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mName);
        // The flag is stored as one byte, 1 or 0, and read back as true for any nonzero byte.
        dest.writeByte(this.mChecked ? (byte) 1 : (byte) 0);
    }

    protected LiveTag(Parcel in) {
        this.mName = in.readString();
        this.mChecked = in.readByte() != 0;
    }
}
