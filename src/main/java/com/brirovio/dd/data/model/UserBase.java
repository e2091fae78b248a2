/*
 * Public profile of any user, parsed from JSON and passed between components as a Parcel. Identity
 * rests on the uid alone: two instances with the same uid are equal and hash alike even when names
 * or avatars differ. Sets and maps of UserBase therefore keep one entry per uid. After creation,
 * only name, avatar and country can be changed. Here vipLevel is the enum itself, unlike User's
 * string, and it crosses a Parcel as its ordinal.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Gson model of a user's public profile. equals and hashCode use only the uid.
 */
public class UserBase implements Parcelable {
    private long uid;
    private long shortId;
    private String name;
    private String anonymousName;
    private String avatar;
    private String headwear;
    private String country;
    private String gender;
    private int level;
    private String levelIcon;
    private int liveLevel;
    private boolean showAnchorLevel;
    /**
     * Held as the enum; in a Parcel it is stored as its ordinal, with -1 standing for null.
     */
    private Vip.Level vipLevel;
    private String vipLevelIcon;
    private String nobleLevel;
    private boolean mystery;
    private List<String> labelList;
    private String idType;
    private String shortIdStyle;
    private String roomNumber;
    private String title;
    private boolean video;

    public long getUid() {
        return uid;
    }

    public long getShortId() {
        return shortId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAnonymousName() {
        return anonymousName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getHeadwear() {
        return headwear;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getGender() {
        return gender;
    }

    public int getLevel() {
        return level;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public int getLiveLevel() {
        return liveLevel;
    }

    public boolean isShowAnchorLevel() {
        return showAnchorLevel;
    }

    public Vip.Level getVipLevel() {
        return vipLevel;
    }

    public String getVipLevelIcon() {
        return vipLevelIcon;
    }

    public String getNobleLevel() {
        return nobleLevel;
    }

    public boolean isMystery() {
        return mystery;
    }

    public List<String> getLabelList() {
        return labelList;
    }

    public String getIdType() {
        return idType;
    }

    public String getShortIdStyle() {
        return shortIdStyle;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public String getTitle() {
        return title;
    }

    public boolean isVideo() {
        return video;
    }

    @Override
    public boolean equals(Object o) {
        // Instanceof is false for null, so equals(null) returns false, and a subclass with the
        // same uid also counts as equal.
        return o instanceof UserBase && ((UserBase) o).uid == uid;
    }

    @Override
    public int hashCode() {
        // Long.hashCode XORs the high and low 32 bits of uid, so uid 1 hashes to 1; equal uids
        // always give equal hashes, keeping this consistent with equals.
        return Long.hashCode(uid);
    }

    /**
     * Reads all 22 fields in exactly the order writeToParcel writes them; adding or moving a field
     * on one side only shifts every later read.
     */
    protected UserBase(Parcel in) {
        uid = in.readLong();
        shortId = in.readLong();
        name = in.readString();
        anonymousName = in.readString();
        avatar = in.readString();
        headwear = in.readString();
        country = in.readString();
        gender = in.readString();
        level = in.readInt();
        levelIcon = in.readString();
        liveLevel = in.readInt();
        showAnchorLevel = in.readByte() != 0;
        // A negative value restores null, and any other value indexes values(); for example, 1
        // becomes the second constant of Vip.Level. Reordering the enum's constants changes which
        // level an ordinal names.
        int vip = in.readInt();
        vipLevel = vip < 0 ? null : Vip.Level.values()[vip];
        vipLevelIcon = in.readString();
        nobleLevel = in.readString();
        mystery = in.readByte() != 0;
        // Returns null when labelList was null at write time, otherwise a new list.
        labelList = in.createStringArrayList();
        idType = in.readString();
        shortIdStyle = in.readString();
        roomNumber = in.readString();
        title = in.readString();
        video = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeLong(shortId);
        dest.writeString(name);
        dest.writeString(anonymousName);
        dest.writeString(avatar);
        dest.writeString(headwear);
        dest.writeString(country);
        dest.writeString(gender);
        dest.writeInt(level);
        dest.writeString(levelIcon);
        dest.writeInt(liveLevel);
        dest.writeByte((byte) (showAnchorLevel ? 1 : 0));
        // Writes the ordinal, or -1 for null, which the constructor maps back to null.
        dest.writeInt(vipLevel == null ? -1 : vipLevel.ordinal());
        dest.writeString(vipLevelIcon);
        dest.writeString(nobleLevel);
        dest.writeByte((byte) (mystery ? 1 : 0));
        dest.writeStringList(labelList);
        dest.writeString(idType);
        dest.writeString(shortIdStyle);
        dest.writeString(roomNumber);
        dest.writeString(title);
        dest.writeByte((byte) (video ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static CREATOR by name to rebuild instances and arrays.
     */
    public static final Creator<UserBase> CREATOR = new Creator<UserBase>() {
        @Override
        public UserBase createFromParcel(Parcel in) {
            return new UserBase(in);
        }

        @Override
        public UserBase[] newArray(int size) {
            return new UserBase[size];
        }
    };
}
