/*
 * Describes one side of a match as parsed by Gson: ids, a name, avatar and cover strings, a score,
 * an audience count, a country and a list of PkContributor entries. As a Parcelable it writes nine
 * values in declaration order, nesting the contributors as a typed list built through
 * PkContributor.CREATOR. The Parcel constructor reads them back in exactly that order, so a field
 * added to one must go at the same position in the other.
 */
package com.brirovio.dd.data.im.payload.pk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PkUser implements Parcelable {
    @SerializedName("uid")
    private long mId;
    @SerializedName("shortId")
    private long mShortId;
    @SerializedName("name")
    private String mUsername;
    @SerializedName("head")
    private String mAvatar;
    @SerializedName("coverUrl")
    private String mCover;
    @SerializedName("score")
    private long mScore;
    /**
     * Filled from "headList". It stays null when the key is absent, since no initializer is set.
     */
    @SerializedName("headList")
    private List<PkContributor> mContributors;
    @SerializedName("audienceCount")
    private int mAudience;
    @SerializedName("country")
    private String mCountry;

    public int getAudience() {
        return mAudience;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public List<PkContributor> getContributors() {
        return mContributors;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getCover() {
        return mCover;
    }

    public long getId() {
        return mId;
    }

    public long getScore() {
        return mScore;
    }

    public long getShortId() {
        return mShortId;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setAudience(int audience) {
        mAudience = audience;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setContributors(List<PkContributor> contributors) {
        mContributors = contributors;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    public void setCover(String cover) {
        mCover = cover;
    }

    public void setId(long id) {
        mId = id;
    }

    public void setScore(long score) {
        mScore = score;
    }

    public void setShortId(long shortId) {
        mShortId = shortId;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    public PkUser() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mId);
        dest.writeLong(this.mShortId);
        dest.writeString(this.mUsername);
        dest.writeString(this.mAvatar);
        dest.writeString(this.mCover);
        dest.writeLong(this.mScore);
        // writeTypedList records a null list as a length of -1, and createTypedArrayList turns
        // that back into null, so null and empty lists each keep their form across a Parcel.
        dest.writeTypedList(this.mContributors);
        dest.writeInt(this.mAudience);
        dest.writeString(this.mCountry);
    }

    protected PkUser(Parcel in) {
        this.mId = in.readLong();
        this.mShortId = in.readLong();
        this.mUsername = in.readString();
        this.mAvatar = in.readString();
        this.mCover = in.readString();
        this.mScore = in.readLong();
        // Passing PkContributor.CREATOR builds each element through its own Parcel constructor, so
        // the element layout follows PkContributor's write order.
        this.mContributors = in.createTypedArrayList(PkContributor.CREATOR);
        this.mAudience = in.readInt();
        this.mCountry = in.readString();
    }

    public static final Creator<PkUser> CREATOR = new Creator<PkUser>() {
        @Override
        public PkUser createFromParcel(Parcel source) {
            return new PkUser(source);
        }

        @Override
        public PkUser[] newArray(int size) {
            return new PkUser[size];
        }
    };
}
