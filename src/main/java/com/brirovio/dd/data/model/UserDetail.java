/*
 * Holds a user's age, bio and covers list, and parcels them in that order. Only bio can be changed
 * after creation.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UserDetail implements Parcelable {
    private int age;
    private String bio;
    private List<String> covers;

    public int getAge() {
        return age;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public List<String> getCovers() {
        return covers;
    }

    /**
     * Reads age, bio and covers in writeToParcel's order; createStringArrayList yields null if
     * covers was null when written.
     */
    protected UserDetail(Parcel in) {
        age = in.readInt();
        bio = in.readString();
        covers = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(age);
        dest.writeString(bio);
        dest.writeStringList(covers);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static CREATOR by name when it unparcels instances.
     */
    public static final Creator<UserDetail> CREATOR = new Creator<UserDetail>() {
        @Override
        public UserDetail createFromParcel(Parcel in) {
            return new UserDetail(in);
        }

        @Override
        public UserDetail[] newArray(int size) {
            return new UserDetail[size];
        }
    };
}
