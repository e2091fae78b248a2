/*
 * Gson builds the win from JSON, and the object is then flattened into a Parcel for the dialog.
 * writeToParcel writes the nested LiveUser first, then the two amounts, the animation URL and the
 * clear flag. The protected constructor, reached through CREATOR, reads them back in that order.
 */
package com.brirovio.dd.data.im.payload.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * LIVE_PRIZE_GIFT and jackpot payload: a user won the super-luck prize pool. It travels to
 * SuperLuckDialog as a Parcelable.
 */
public class LiveSuperLuck implements Parcelable {

    /**
     * May be null when the JSON has no user; writeParcelable writes a null marker for it, and
     * readParcelable turns that marker back into null.
     */
    @SerializedName("user")
    private LiveUser mUser;

    @SerializedName("pricePool")
    private long mPricePool;

    @SerializedName("totalReward")
    private long mTotalReward;

    @SerializedName("slAnimUrl")
    private String mSlAnimUrl;

    @SerializedName("clearAnim")
    private boolean mClearAnim;

    public long getPricePool() {
        return mPricePool;
    }

    public String getSlAnimUrl() {
        return mSlAnimUrl;
    }

    public long getTotalReward() {
        return mTotalReward;
    }

    public LiveUser getUser() {
        return mUser;
    }

    public boolean isClearAnim() {
        return mClearAnim;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these in the same order.
        dest.writeParcelable(mUser, flags);
        dest.writeLong(mPricePool);
        dest.writeLong(mTotalReward);
        dest.writeString(mSlAnimUrl);
        // The flag is written as one byte, 1 or 0, and the constructor reads any non-zero byte as
        // true.
        dest.writeByte(mClearAnim ? (byte) 1 : (byte) 0);
    }

    protected LiveSuperLuck(Parcel in) {
        // The class loader lets readParcelable find LiveUser's CREATOR when it rebuilds the nested
        // user.
        mUser = in.readParcelable(LiveUser.class.getClassLoader());
        mPricePool = in.readLong();
        mTotalReward = in.readLong();
        mSlAnimUrl = in.readString();
        mClearAnim = in.readByte() != 0;
    }

    public static final Creator<LiveSuperLuck> CREATOR = new Creator<LiveSuperLuck>() {
        @Override
        public LiveSuperLuck createFromParcel(Parcel source) {
            return new LiveSuperLuck(source);
        }

        @Override
        public LiveSuperLuck[] newArray(int size) {
            return new LiveSuperLuck[size];
        }
    };
}
