/*
 * Holds the details of a one-to-one live call: the live user's avatar, name and user ID, the live
 * room ID and an end time. It is filled by Gson and passed between components as a Parcelable. The
 * Parcel constructor reads the five fields in the same order writeToParcel writes them (end time,
 * avatar, name, user ID, live ID), so a change to one method must be mirrored in the other.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Live1v1Calling implements Parcelable {
    @SerializedName("endTime")
    private long mEndTime;

    @SerializedName("liveUserHead")
    private String mAvatar;

    @SerializedName("liveUserName")
    private String mName;

    @SerializedName("liveUserId")
    private long mUid;

    @SerializedName("livingId")
    private long mLid;

    protected Live1v1Calling(Parcel in) {
        mEndTime = in.readLong();
        mAvatar = in.readString();
        mName = in.readString();
        // mUid and mLid are both longs read back to back. Swapping their order in only one of the
        // two Parcel methods would silently exchange the two IDs.
        mUid = in.readLong();
        mLid = in.readLong();
    }

    public static final Creator<Live1v1Calling> CREATOR = new Creator<Live1v1Calling>() {
        @Override
        public Live1v1Calling createFromParcel(Parcel in) {
            return new Live1v1Calling(in);
        }

        @Override
        public Live1v1Calling[] newArray(int size) {
            return new Live1v1Calling[size];
        }
    };

    public String getAvatar() {
        return mAvatar;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public long getLid() {
        return mLid;
    }

    public String getName() {
        return mName;
    }

    public long getUid() {
        return mUid;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public void setLid(long lid) {
        mLid = lid;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mEndTime);
        dest.writeString(mAvatar);
        dest.writeString(mName);
        dest.writeLong(mUid);
        dest.writeLong(mLid);
    }
}
