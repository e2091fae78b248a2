/*
 * Bundles the data of a profile page: the user's base profile, detail, privacy, live state and
 * relation to the viewer, plus counts and two flags. Gson fills the first three from the JSON keys
 * user, detail and privacy. No field has a setter. Across a Parcel, each nested part is written
 * with writeParcelable, and the counts, liveIcon and flags follow as plain values, all read back
 * in the same order.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A user's profile page. Passed as a Parcel to the profile editor.
 */
public class UserInfo implements Parcelable {
    /**
     * Gson uses the key user for this field and does not look for userBase.
     */
    @SerializedName("user")
    private UserBase userBase;
    @SerializedName("detail")
    private UserDetail userDetail;
    @SerializedName("privacy")
    private UserPrivacy userPrivacy;
    private Live live;
    private Relation relation;
    private long fansCount;
    private long followCount;
    private long income;
    private String liveIcon;
    private boolean canChat;
    private boolean showFollowList;

    public UserBase getUserBase() {
        return userBase;
    }

    public UserDetail getUserDetail() {
        return userDetail;
    }

    public UserPrivacy getUserPrivacy() {
        return userPrivacy;
    }

    public Live getLive() {
        return live;
    }

    public Relation getRelation() {
        return relation;
    }

    public long getFansCount() {
        return fansCount;
    }

    public long getFollowCount() {
        return followCount;
    }

    public long getIncome() {
        return income;
    }

    public String getLiveIcon() {
        return liveIcon;
    }

    public boolean isCanChat() {
        return canChat;
    }

    public boolean isShowFollowList() {
        return showFollowList;
    }

    protected UserInfo(Parcel in) {
        // readParcelable needs each nested type's class loader to find its CREATOR. A part that
        // was null when written reads back as null.
        userBase = in.readParcelable(UserBase.class.getClassLoader());
        userDetail = in.readParcelable(UserDetail.class.getClassLoader());
        userPrivacy = in.readParcelable(UserPrivacy.class.getClassLoader());
        live = in.readParcelable(Live.class.getClassLoader());
        relation = in.readParcelable(Relation.class.getClassLoader());
        fansCount = in.readLong();
        followCount = in.readLong();
        income = in.readLong();
        liveIcon = in.readString();
        // Both flags travel as bytes, and any nonzero value reads back as true.
        canChat = in.readByte() != 0;
        showFollowList = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nested parts go in the order userBase, userDetail, userPrivacy, live, relation, each
        // laying out its own fields inside this stream. The constructor must read them back in the
        // same order.
        dest.writeParcelable(userBase, flags);
        dest.writeParcelable(userDetail, flags);
        dest.writeParcelable(userPrivacy, flags);
        dest.writeParcelable(live, flags);
        dest.writeParcelable(relation, flags);
        dest.writeLong(fansCount);
        dest.writeLong(followCount);
        dest.writeLong(income);
        dest.writeString(liveIcon);
        dest.writeByte((byte) (canChat ? 1 : 0));
        dest.writeByte((byte) (showFollowList ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
