/*
 * Holds a roulette result: a list of option strings, an int index and the user. The public fields
 * are filled by Gson. The object is Parcelable, with writeToParcel and the Parcel constructor
 * agreeing on the order options, index, user.
 */
package com.brirovio.dd.data.im.payload.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * ☆・*・o・LIVE HTML TYPE [❤ 转盘结果] o・*・☆
 *
 */

public class LiveRoulette implements Parcelable {

    @SerializedName("index")
    public int index;

    @SerializedName("options")
    public List<String> options;

    @SerializedName("user")
    public LiveUser user;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeStringList writes a null list as null, so it comes back as null rather than an
        // empty list.
        dest.writeStringList(this.options);
        dest.writeInt(this.index);
        dest.writeParcelable(this.user, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected LiveRoulette(Parcel in) {
        // Reads in the same order as writeToParcel. Swapping any two reads would misassign the
        // values.
        this.options = in.createStringArrayList();
        this.index = in.readInt();
        // LiveUser's class loader is used so the nested Parcelable can be resolved.
        this.user = in.readParcelable(LiveUser.class.getClassLoader());
    }

    public static final Creator<LiveRoulette> CREATOR = new Creator<LiveRoulette>() {
        @Override
        public LiveRoulette createFromParcel(Parcel source) {
            return new LiveRoulette(source);
        }

        @Override
        public LiveRoulette[] newArray(int size) {
            return new LiveRoulette[size];
        }
    };
}
