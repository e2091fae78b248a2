/*
 * Holds whether the current user follows and has black-marked another user, and parcels both flags
 * as single bytes.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Gson model of the current user's relation to another user.
 */
public class Relation implements Parcelable {
    private boolean follow;
    private boolean black;

    public boolean follow() {
        return follow;
    }

    /**
     * Follow is the only flag with a setter; black keeps the value it was parsed or unparceled
     * with.
     */
    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public boolean black() {
        return black;
    }

    /**
     * Reads follow and then black, matching the write order; any nonzero byte means true.
     */
    protected Relation(Parcel in) {
        follow = in.readByte() != 0;
        black = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (follow ? 1 : 0));
        dest.writeByte((byte) (black ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Relation> CREATOR = new Creator<Relation>() {
        @Override
        public Relation createFromParcel(Parcel in) {
            return new Relation(in);
        }

        @Override
        public Relation[] newArray(int size) {
            return new Relation[size];
        }
    };
}
