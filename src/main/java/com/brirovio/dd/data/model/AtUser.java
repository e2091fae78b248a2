/*
 * Pairs a uid with a name in public mutable fields and passes them through a Parcel, writing uid
 * before name; the Parcel constructor reads them in that same order.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AtUser implements Parcelable {
    public long uid;
    public String name;

    public AtUser(long uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.uid);
        dest.writeString(this.name);
    }

    protected AtUser(Parcel in) {
        this.uid = in.readLong();
        // A name written as null reads back as null.
        this.name = in.readString();
    }

    public static final Creator<AtUser> CREATOR = new Creator<AtUser>() {
        @Override
        public AtUser createFromParcel(Parcel source) {
            return new AtUser(source);
        }

        @Override
        public AtUser[] newArray(int size) {
            return new AtUser[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
