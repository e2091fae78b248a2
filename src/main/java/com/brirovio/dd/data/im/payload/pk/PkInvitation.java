/*
 * Holds an invitation for a match: its pkId, a countdown sent under "countdownSeconds", and one
 * PkUser under the "user" key. Gson fills it from JSON. As a Parcelable it writes id, countdown
 * and user in that order, and the Parcel constructor reads them back the same way.
 */
package com.brirovio.dd.data.im.payload.pk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PkInvitation implements Parcelable {
    @SerializedName("pkId")
    private long mPkId;
    @SerializedName("countdownSeconds")
    private int mCountdown;
    @SerializedName("user")
    private PkUser mUser;

    public int getCountdown() {
        return mCountdown;
    }

    public long getPkId() {
        return mPkId;
    }

    public PkUser getUser() {
        return mUser;
    }

    public void setCountdown(int countdown) {
        mCountdown = countdown;
    }

    public void setPkId(long pkId) {
        mPkId = pkId;
    }

    public void setUser(PkUser user) {
        mUser = user;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mPkId);
        dest.writeInt(this.mCountdown);
        dest.writeParcelable(this.mUser, flags);
    }

    public PkInvitation() {
    }

    protected PkInvitation(Parcel in) {
        this.mPkId = in.readLong();
        this.mCountdown = in.readInt();
        // The class loader of PkUser lets readParcelable find PkUser's CREATOR. A user written as
        // null comes back as null.
        this.mUser = in.readParcelable(PkUser.class.getClassLoader());
    }

    public static final Creator<PkInvitation> CREATOR = new Creator<PkInvitation>() {
        @Override
        public PkInvitation createFromParcel(Parcel source) {
            return new PkInvitation(source);
        }

        @Override
        public PkInvitation[] newArray(int size) {
            return new PkInvitation[size];
        }
    };
}
