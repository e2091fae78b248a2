/*
 * Gson fills the supporter from the JSON keys. As a Parcelable it rides inside LiveWish, which
 * writes its list with writeTypedList and reads it back with WishUser.CREATOR.
 */
package com.brirovio.dd.data.im.payload.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One supporter on a wish's rank: who gave and how much.
 */
public class WishUser implements Parcelable {

    @SerializedName("uid")
    private long mUid;

    @SerializedName("avatar")
    private String mAvatar;

    @SerializedName("value")
    private long mValue;

    @SerializedName("isMystery")
    private boolean mMystery;

    public String getAvatar() {
        return mAvatar;
    }

    public long getUid() {
        return mUid;
    }

    public long getValue() {
        return mValue;
    }

    public boolean isMystery() {
        return mMystery;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor reads uid, avatar, value and the flag back in this same order; changing
        // one side alone would shift every later field.
        dest.writeLong(mUid);
        dest.writeString(mAvatar);
        dest.writeLong(mValue);
        // The flag is written as one byte, and any non-zero byte reads back as true.
        dest.writeByte(mMystery ? (byte) 1 : (byte) 0);
    }

    protected WishUser(Parcel in) {
        mUid = in.readLong();
        mAvatar = in.readString();
        mValue = in.readLong();
        mMystery = in.readByte() != 0;
    }

    public static final Creator<WishUser> CREATOR = new Creator<WishUser>() {
        @Override
        public WishUser createFromParcel(Parcel source) {
            return new WishUser(source);
        }

        @Override
        public WishUser[] newArray(int size) {
            return new WishUser[size];
        }
    };
}
