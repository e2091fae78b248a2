/*
 * Carries statistics for one live session: how many administrators it has and may have, the new
 * fans gained, and its start and stop times. It is parsed by Gson and passed between components as
 * a Parcelable. The Parcel constructor reads two ints followed by three longs, the same sequence
 * writeToParcel writes, and the two sequences must stay aligned.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LiveDetail implements Parcelable {
    @SerializedName("administerCount")
    private int mAdminCount;

    /**
     * mAdminLimit is stored as given. Nothing here checks that mAdminCount stays at or below it.
     */
    @SerializedName("administerLimit")
    private int mAdminLimit;

    @SerializedName("newFansCount")
    private long mNewFansCount;

    /**
     * Start and stop times are raw longs copied from JSON. They keep whatever unit and epoch the
     * server sends, and no conversion happens here.
     */
    @SerializedName("startTime")
    private long mStartTime;

    @SerializedName("stopTime")
    private long mStopTime;

    protected LiveDetail(Parcel in) {
        mAdminCount = in.readInt();
        mAdminLimit = in.readInt();
        mNewFansCount = in.readLong();
        mStartTime = in.readLong();
        mStopTime = in.readLong();
    }

    public static final Creator<LiveDetail> CREATOR = new Creator<LiveDetail>() {
        @Override
        public LiveDetail createFromParcel(Parcel in) {
            return new LiveDetail(in);
        }

        @Override
        public LiveDetail[] newArray(int size) {
            return new LiveDetail[size];
        }
    };

    public int getAdminCount() {
        return mAdminCount;
    }

    public int getAdminLimit() {
        return mAdminLimit;
    }

    public long getNewFansCount() {
        return mNewFansCount;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getStopTime() {
        return mStopTime;
    }

    public void setAdminCount(int adminCount) {
        mAdminCount = adminCount;
    }

    public void setAdminLimit(int adminLimit) {
        mAdminLimit = adminLimit;
    }

    public void setNewFansCount(long newFansCount) {
        mNewFansCount = newFansCount;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public void setStopTime(long stopTime) {
        mStopTime = stopTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mAdminCount);
        dest.writeInt(mAdminLimit);
        dest.writeLong(mNewFansCount);
        dest.writeLong(mStartTime);
        dest.writeLong(mStopTime);
    }
}
