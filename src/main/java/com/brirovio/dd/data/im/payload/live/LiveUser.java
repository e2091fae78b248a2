/*
 * Gson fills the ten fields from the JSON keys, and the public no-argument constructor and the
 * setters also let code build a user by hand. The Parcelable half flattens all ten fields in
 * writeToParcel, and the protected constructor rebuilds them in the same order through CREATOR.
 * getAnonymousName is the one method with logic: it reads the app's string resources through
 * MainApplication, so it needs the application instance to exist.
 */
package com.brirovio.dd.data.im.payload.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.dream.like.lite.R;
import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.MainApplication;

import java.util.List;

/**
 * The user a live payload is about: the sender of a chat, gift or entry, or the anchor of a
 * finished live.
 */
public class LiveUser implements Parcelable {

    @SerializedName("uid")
    private long mUid;

    @SerializedName("shortId")
    private long mShortId;

    @SerializedName("name")
    private String mName;

    @SerializedName("avatar")
    private String mAvatar;

    @SerializedName("gender")
    private String mGender;

    @SerializedName("labels")
    private List<String> mLabels;

    @SerializedName("headwear")
    private String mHeadwear;

    @SerializedName("nobleLevel")
    private String mNobleLevel;

    @SerializedName("isMystery")
    private boolean mMystery;

    @SerializedName("title")
    private String mTitle;

    /**
     * This constructor exists alongside the Parcel one, so callers can create an empty user and
     * fill it through the setters.
     */
    public LiveUser() {
    }

    /**
     * The name to show: a mystery user is shown as the mystery man, never by his own name.
     */
    public String getAnonymousName() {
        // For example, a mystery user whose name is "abc" still yields the mystery_man string,
        // while a non-mystery user yields mName, which may be null.
        if (mMystery) {
            return MainApplication.getInstance().getString(R.string.mystery_man);
        }
        return mName;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public String getGender() {
        return mGender;
    }

    public String getHeadwear() {
        return mHeadwear;
    }

    public List<String> getLabels() {
        return mLabels;
    }

    public String getName() {
        return mName;
    }

    public String getNobleLevel() {
        return mNobleLevel;
    }

    public long getShortId() {
        return mShortId;
    }

    /**
     * Title has no setter, so only JSON or a Parcel can give it a value.
     */
    public String getTitle() {
        return mTitle;
    }

    public long getUid() {
        return mUid;
    }

    public boolean isMystery() {
        return mMystery;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setGender(String gender) {
        mGender = gender;
    }

    public void setHeadwear(String headwear) {
        mHeadwear = headwear;
    }

    public void setLabels(List<String> labels) {
        mLabels = labels;
    }

    public void setMystery(boolean mystery) {
        mMystery = mystery;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setNobleLevel(String nobleLevel) {
        mNobleLevel = nobleLevel;
    }

    public void setShortId(long shortId) {
        mShortId = shortId;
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
        // The Parcel constructor reads these in the same order.
        dest.writeLong(mUid);
        dest.writeLong(mShortId);
        dest.writeString(mName);
        dest.writeString(mAvatar);
        dest.writeString(mGender);
        // writeStringList and createStringArrayList are a matching pair; a null list is written as
        // a null marker and read back as null.
        dest.writeStringList(mLabels);
        dest.writeString(mHeadwear);
        dest.writeString(mNobleLevel);
        // Written as one byte, 1 or 0; the constructor takes any non-zero byte as true.
        dest.writeByte(mMystery ? (byte) 1 : (byte) 0);
        // Title is written last and read last in the constructor, so a new field must be added at
        // the same position on both sides.
        dest.writeString(mTitle);
    }

    protected LiveUser(Parcel in) {
        mUid = in.readLong();
        mShortId = in.readLong();
        mName = in.readString();
        mAvatar = in.readString();
        mGender = in.readString();
        mLabels = in.createStringArrayList();
        mHeadwear = in.readString();
        mNobleLevel = in.readString();
        mMystery = in.readByte() != 0;
        mTitle = in.readString();
    }

    public static final Creator<LiveUser> CREATOR = new Creator<LiveUser>() {
        @Override
        public LiveUser createFromParcel(Parcel source) {
            return new LiveUser(source);
        }

        @Override
        public LiveUser[] newArray(int size) {
            return new LiveUser[size];
        }
    };
}
