/*
 * Gson builds the guest from the JSON keys named in the annotations. The Parcelable half lets the
 * same object pass between Android components: writeToParcel flattens the six fields, and CREATOR
 * rebuilds them through the protected constructor.
 */
package com.brirovio.dd.data.im.payload.guestlive;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The guest on a guest-live (co-host) link, and whether the guest sends video.
 */
public class GuestLiveUser implements Parcelable {
    @SerializedName("uid")
    private long mUid;
    @SerializedName("username")
    private String mUsername;
    @SerializedName("avatar")
    private String mAvatar;
    @SerializedName("nobleLevel")
    private String mNobleLevel;
    @SerializedName("isMystery")
    private boolean mMystery;
    @SerializedName("video")
    private boolean mVideo;

    public String getAvatar() {
        return mAvatar;
    }

    public String getNobleLevel() {
        return mNobleLevel;
    }

    public long getUid() {
        return mUid;
    }

    public String getUsername() {
        return mUsername;
    }

    public boolean isMystery() {
        return mMystery;
    }

    public boolean video() {
        return mVideo;
    }

    @Override
    public int describeContents() {
        // Nothing written here is a file descriptor, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these in the same order.
        dest.writeLong(mUid);
        dest.writeString(mUsername);
        dest.writeString(mAvatar);
        dest.writeString(mNobleLevel);
        // Each flag is written as one byte, 1 for true and 0 for false, and the constructor treats
        // any non-zero byte as true.
        dest.writeByte(mMystery ? (byte) 1 : (byte) 0);
        dest.writeByte(mVideo ? (byte) 1 : (byte) 0);
    }

    /**
     * A read that drifts from the write order fails silently, because the three strings share one
     * type; swapping two reads would put the avatar URL into the username, for example.
     */
    protected GuestLiveUser(Parcel in) {
        mUid = in.readLong();
        mUsername = in.readString();
        mAvatar = in.readString();
        mNobleLevel = in.readString();
        mMystery = in.readByte() != 0;
        mVideo = in.readByte() != 0;
    }

    public static final Creator<GuestLiveUser> CREATOR = new Creator<GuestLiveUser>() {
        @Override
        public GuestLiveUser createFromParcel(Parcel source) {
            return new GuestLiveUser(source);
        }

        @Override
        public GuestLiveUser[] newArray(int size) {
            return new GuestLiveUser[size];
        }
    };
}
