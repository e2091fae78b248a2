/*
 * Describes one entry of PkUser's contributor list: a uid, an avatar string and a mystery flag.
 * Gson parses it, and it writes long, string, then byte to a Parcel, which the Parcel constructor
 * reads back in the same order.
 */
package com.brirovio.dd.data.im.payload.pk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PkContributor implements Parcelable {
    @SerializedName("uid")
    private long mUid;
    @SerializedName("head")
    private String mAvatar;
    /**
     * Stored in a Parcel as one byte, 1 for true and 0 for false. On read, any non-zero byte
     * counts as true.
     */
    @SerializedName("isMystery")
    private boolean mIsMystery;

    public String getAvatar() {
        return mAvatar;
    }

    public long getUid() {
        return mUid;
    }

    public boolean isMystery() {
        return mIsMystery;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setMystery(boolean mystery) {
        mIsMystery = mystery;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    public PkContributor() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mUid);
        dest.writeString(this.mAvatar);
        dest.writeByte(this.mIsMystery ? (byte) 1 : (byte) 0);
    }

    protected PkContributor(Parcel in) {
        this.mUid = in.readLong();
        // readString returns null when a null avatar was written, so callers of getAvatar must
        // allow for null.
        this.mAvatar = in.readString();
        this.mIsMystery = in.readByte() != 0;
    }

    public static final Creator<PkContributor> CREATOR = new Creator<PkContributor>() {
        @Override
        public PkContributor createFromParcel(Parcel source) {
            return new PkContributor(source);
        }

        @Override
        public PkContributor[] newArray(int size) {
            return new PkContributor[size];
        }
    };
}
