/*
 * Carries the end-of-live summary: counts, cover, title, start and stop times, the user and a
 * quiet flag. Gson fills the fields by their serialized keys. Parcelable lets the object move
 * between Android components. writeToParcel and the protected Parcel constructor must handle the
 * fields in the same order and with the same types, or every later read shifts onto the wrong
 * bytes.
 */
package com.brirovio.dd.data.im.payload.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * ☆・*・o・LIVE HTML TYPE [❤ 直播间结束界面] o・*・☆
 *
 */

public class LiveComplete implements Parcelable {

    @SerializedName("audienceCount")
    private long mAudienceCount;

    @SerializedName("coverUrl")
    private String mCover;

    @SerializedName("diamondCount")
    private long mDiamondCount;

    @SerializedName("followCount")
    private long mFollowCount;

    @SerializedName("startTime")
    private long mStartTime;

    @SerializedName("stopTime")
    private long mStopTime;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("user")
    private LiveUser mUser;

    @SerializedName("quiet")
    private boolean mQuiet;

    /**
     * Public no-arg constructor for plain construction. The Parcel constructor is protected and is
     * reached only through CREATOR.
     */
    public LiveComplete() {

    }

    public long getAudienceCount() {
        return mAudienceCount;
    }

    public String getCover() {
        return mCover;
    }

    public long getDiamondCount() {
        return mDiamondCount;
    }

    public long getFollowCount() {
        return mFollowCount;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getStopTime() {
        return mStopTime;
    }

    public String getTitle() {
        return mTitle;
    }

    public LiveUser getUser() {
        return mUser;
    }

    public boolean isQuiet() {
        return mQuiet;
    }

    public void setAudienceCount(long audienceCount) {
        mAudienceCount = audienceCount;
    }

    public void setCover(String cover) {
        mCover = cover;
    }

    public void setDiamondCount(long diamondCount) {
        mDiamondCount = diamondCount;
    }

    public void setFollowCount(long followCount) {
        mFollowCount = followCount;
    }

    public void setQuiet(boolean quiet) {
        mQuiet = quiet;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public void setStopTime(long stopTime) {
        mStopTime = stopTime;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setUser(LiveUser user) {
        mUser = user;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mCover);
        dest.writeString(this.mTitle);
        dest.writeLong(this.mAudienceCount);
        dest.writeLong(this.mDiamondCount);
        dest.writeLong(this.mFollowCount);
        dest.writeLong(this.mStartTime);
        dest.writeLong(this.mStopTime);
        // writeParcelable also records the class, and a null user is written as null, so it reads
        // back as null.
        dest.writeParcelable(this.mUser, flags);
        // Parcel has no boolean write here, so the flag is stored as a byte: 1 for true, 0 for
        // false.
        dest.writeByte(this.mQuiet ? (byte) 1 : (byte) 0);
    }

    /**
     * Mirrors writeToParcel field for field. Reordering one side only would assign, say, the title
     * string to the cover.
     */
    protected LiveComplete(Parcel in) {
        this.mCover = in.readString();
        this.mTitle = in.readString();
        this.mAudienceCount = in.readLong();
        this.mDiamondCount = in.readLong();
        this.mFollowCount = in.readLong();
        this.mStartTime = in.readLong();
        this.mStopTime = in.readLong();
        // LiveUser's own class loader is passed so that the nested Parcelable class can be
        // resolved when it is read back.
        this.mUser = in.readParcelable(LiveUser.class.getClassLoader());
        this.mQuiet = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR by name to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<LiveComplete> CREATOR = new Parcelable.Creator<LiveComplete>() {
        @Override
        public LiveComplete createFromParcel(Parcel source) {
            return new LiveComplete(source);
        }

        @Override
        public LiveComplete[] newArray(int size) {
            return new LiveComplete[size];
        }
    };
}
