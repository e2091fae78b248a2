/*
 * A Parcelable holder of a birthday as a long. The parcel carries only that long: writeToParcel
 * writes it and the Parcel constructor, reached through CREATOR, reads it back from the same
 * position.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserPrivacy implements Parcelable {
    private long birthday;

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    protected UserPrivacy(Parcel in) {
        birthday = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(birthday);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserPrivacy> CREATOR = new Creator<UserPrivacy>() {
        @Override
        public UserPrivacy createFromParcel(Parcel in) {
            return new UserPrivacy(in);
        }

        @Override
        public UserPrivacy[] newArray(int size) {
            return new UserPrivacy[size];
        }
    };
}
