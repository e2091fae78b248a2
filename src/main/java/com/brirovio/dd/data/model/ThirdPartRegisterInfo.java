/*
 * Carries a third-party account's register token, name and avatar between the register screens as
 * a Parcel. An instance starts empty from the no-argument constructor and is filled through its
 * setters before it is passed on. The three strings are parcelled in a fixed order.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A third-party account that still has to register, carried through the register screens.
 */
public class ThirdPartRegisterInfo implements Parcelable {
    private String registerToken;
    private String username;
    private String avatar;

    /**
     * A new instance has all three fields set to null until the setters are called.
     */
    public ThirdPartRegisterInfo() {
    }

    public String getRegisterToken() {
        return registerToken;
    }

    public void setRegisterToken(String registerToken) {
        this.registerToken = registerToken;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Reads registerToken, username and avatar in write order; any field that was null when
     * written comes back as null.
     */
    protected ThirdPartRegisterInfo(Parcel in) {
        registerToken = in.readString();
        username = in.readString();
        avatar = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(registerToken);
        dest.writeString(username);
        dest.writeString(avatar);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static CREATOR by name to unparcel instances.
     */
    public static final Creator<ThirdPartRegisterInfo> CREATOR = new Creator<ThirdPartRegisterInfo>() {
        @Override
        public ThirdPartRegisterInfo createFromParcel(Parcel in) {
            return new ThirdPartRegisterInfo(in);
        }

        @Override
        public ThirdPartRegisterInfo[] newArray(int size) {
            return new ThirdPartRegisterInfo[size];
        }
    };
}
