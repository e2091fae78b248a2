/*
 * Carries one board state for a match identified by pkId: a countdown, a result and two PkUser
 * sides. Gson fills it from the JSON keys, and it moves between components as a Parcelable. Both
 * PkUser fields are written as nested parcelables, so PkUser's own write and read order must also
 * stay consistent for the board to round-trip.
 */
package com.brirovio.dd.data.im.payload.pk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PkBoard implements Parcelable {
    @SerializedName("pkId")
    private long mPkId;
    @SerializedName("countdownSeconds")
    private int mCountdown;
    /**
     * Gson maps this from the enum constant's name, so a JSON value such as "WIN" becomes
     * Result.WIN, and a value matching no constant yields null.
     */
    @SerializedName("result")
    private PkResult.Result mResult;
    @SerializedName("self")
    private PkUser mSelf;
    /**
     * The JSON key is "match", so renaming the key breaks parsing while renaming the field does
     * not.
     */
    @SerializedName("match")
    private PkUser mOpponent;

    public int getCountdown() {
        return mCountdown;
    }

    public PkUser getOpponent() {
        return mOpponent;
    }

    public long getPkId() {
        return mPkId;
    }

    public PkResult.Result getResult() {
        return mResult;
    }

    public PkUser getSelf() {
        return mSelf;
    }

    public void setCountdown(int countdown) {
        mCountdown = countdown;
    }

    public void setOpponent(PkUser opponent) {
        mOpponent = opponent;
    }

    public void setPkId(long pkId) {
        mPkId = pkId;
    }

    public void setResult(PkResult.Result result) {
        mResult = result;
    }

    public void setSelf(PkUser self) {
        mSelf = self;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, countdown, self, opponent, then result, and the Parcel constructor must read in exactly
     * this order. Any field added here needs the same position there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mPkId);
        dest.writeInt(this.mCountdown);
        dest.writeParcelable(this.mSelf, flags);
        dest.writeParcelable(this.mOpponent, flags);
        // writeValue stores the enum as a Serializable with a type tag, so a null result survives
        // the round trip and readValue returns null for it.
        dest.writeValue(this.mResult);
    }

    public PkBoard() {
    }

    protected PkBoard(Parcel in) {
        this.mPkId = in.readLong();
        this.mCountdown = in.readInt();
        this.mSelf = in.readParcelable(PkUser.class.getClassLoader());
        this.mOpponent = in.readParcelable(PkUser.class.getClassLoader());
        this.mResult = (PkResult.Result) in.readValue(PkResult.Result.class.getClassLoader());
    }

    public static final Creator<PkBoard> CREATOR = new Creator<PkBoard>() {
        @Override
        public PkBoard createFromParcel(Parcel source) {
            return new PkBoard(source);
        }

        @Override
        public PkBoard[] newArray(int size) {
            return new PkBoard[size];
        }
    };
}
