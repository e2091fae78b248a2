/*
 * Describes one equity: a Type tag, a name, an icon int, a description and an enable flag, built
 * in code and passed as a Parcelable. Noble parcels lists of these through CREATOR, so the write
 * and read order here is also part of every Noble parcel.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 贵族特权
 */

public class NobleEquity implements Parcelable {

    private Type mId;

    private String mName;

    private int mIcon;

    private String mDesc;

    private boolean mEnable;

    public NobleEquity(Type id, String name, int icon, String desc) {
       // Delegates with enable set to true, so equities built this way start enabled.
       this(id, name, icon, desc, true);
    }

    public NobleEquity(Type id, String name, int icon, String desc, boolean enable) {
        mId = id;
        mName = name;
        mIcon = icon;
        mDesc = desc;
        mEnable = enable;
    }

    /**
     * Reads id, name, icon, desc and enable in the order writeToParcel writes them. A new field must
     * be added at the same position on both sides, or every later read shifts.
     */
    protected NobleEquity(Parcel in) {
        int id = in.readInt();
        // Reverses the ordinal encoding in writeToParcel: -1 becomes null, and for example 3
        // becomes FORWARD, the fourth Type constant.
        mId = id < 0 ? null : Type.values()[id];
        mName = in.readString();
        mIcon = in.readInt();
        mDesc = in.readString();
        mEnable = in.readByte() != 0;
    }

    public String getDesc() {
        return mDesc;
    }

    public int getIcon() {
        return mIcon;
    }

    public Type getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public boolean isEnable() {
        return mEnable;
    }

    public void setDesc(String desc) {
        this.mDesc = desc;
    }

    public void setEnable(boolean enable) {
        this.mEnable = enable;
    }

    public void setIcon(int icon) {
        this.mIcon = icon;
    }

    public void setId(Type id) {
        this.mId = id;
    }

    public void setName(String name) {
        this.mName = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the enum as its ordinal, sending null as -1, which the Parcel constructor turns
        // back into null.
        dest.writeInt(mId == null ? -1 : mId.ordinal());
        dest.writeString(mName);
        dest.writeInt(mIcon);
        dest.writeString(mDesc);
        dest.writeByte((byte) (mEnable ? 1 : 0));
    }

    public static final Creator<NobleEquity> CREATOR = new Creator<NobleEquity>() {
        @Override
        public NobleEquity createFromParcel(Parcel in) {
            return new NobleEquity(in);
        }

        @Override
        public NobleEquity[] newArray(int size) {
            return new NobleEquity[size];
        }
    };

    /**
     * The order of the constants fixes their ordinals, and the ordinals are what the parcel
     * carries. For example, LOGO is 0 and BRIGHT, the last, is 19.
     */
    public enum Type {
        LOGO, GIFT, HEADWARE, FORWARD, GOLDBEAN, BUBBLE, ENTRY, BULLET, BULLET_SKIN, GUEST, PROFILE_SKIN, SL_UP, CAR, FF_TOP, SERVICE, KICK, MYSTERY, MAIN_ENTRY, CUSTOMER_TITLE, BRIGHT
    }
}
