/*
 * Holds one user entry for a finished live session: relation, user, count, rank and live objects,
 * filled from JSON by Gson through the SerializedName keys. It is passed between Android
 * components as a Parcelable. The CREATOR rebuilds an instance through the protected Parcel
 * constructor, which must read in the exact order that writeToParcel writes.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LiveFinishUser implements Parcelable{

    @SerializedName("relation")
    private Relation mRelation;
    @SerializedName("user")
    private UserBase mUserBase;

    @SerializedName("count")
    private long mCount;

    @SerializedName("rank")
    private int mRank;

    @SerializedName("live")
    private Live mLive;


    /**
     * Android finds this static field by name to unparcel the type; newArray only allocates, so
     * every slot starts null.
     */
    public static final Creator<LiveFinishUser> CREATOR = new Creator<LiveFinishUser>() {
        @Override
        public LiveFinishUser createFromParcel(Parcel in) {
            return new LiveFinishUser(in);
        }

        @Override
        public LiveFinishUser[] newArray(int size) {
            return new LiveFinishUser[size];
        }
    };

    public long getCount() {
        return mCount;
    }

    public Live getLive() {
        return mLive;
    }

    public int getRank() {
        return mRank;
    }

    public Relation getRelation() {
        return mRelation;
    }

    public UserBase getUserBase() {
        return mUserBase;
    }

    public void setCount(long count) {
        mCount = count;
    }

    public void setLive(Live live) {
        mLive = live;
    }

    public void setRank(int rank) {
        mRank = rank;
    }

    public void setRelation(Relation relation) {
        mRelation = relation;
    }

    public void setUserBase(UserBase userBase) {
        mUserBase = userBase;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order is live, relation, user, count, rank, which differs from the field
        // order; only this sequence, mirrored in the constructor, matters.
        dest.writeParcelable(this.mLive, flags);
        dest.writeParcelable(this.mRelation, flags);
        dest.writeParcelable(this.mUserBase, flags);
        dest.writeLong(this.mCount);
        dest.writeInt(this.mRank);
    }

    protected LiveFinishUser(Parcel in) {
        // Each nested object is read with its own class loader so its CREATOR can be found, and a
        // null that writeParcelable stored comes back as null.
        this.mLive = in.readParcelable(Live.class.getClassLoader());
        this.mRelation = in.readParcelable(Relation.class.getClassLoader());
        this.mUserBase = in.readParcelable(UserBase.class.getClassLoader());
        this.mCount = in.readLong();
        this.mRank = in.readInt();
    }
}
