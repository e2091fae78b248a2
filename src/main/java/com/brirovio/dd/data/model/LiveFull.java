/*
 * Pairs a Live object with a LiveDetail, filled from the JSON keys detail and live, and passes
 * both between Android components as a Parcelable. writeToParcel writes the detail before the live
 * object, and the protected constructor reads them back in that same order, so the two methods
 * must change together.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LiveFull implements Parcelable{
    @SerializedName("detail")
    private LiveDetail mLiveDetail;
    @SerializedName("live")
    private Live mLive;

    public static final Creator<LiveFull> CREATOR = new Creator<LiveFull>() {
        @Override
        public LiveFull createFromParcel(Parcel in) {
            return new LiveFull(in);
        }

        @Override
        public LiveFull[] newArray(int size) {
            return new LiveFull[size];
        }
    };

    public Live getLive() {
        return mLive;
    }

    public LiveDetail getLiveDetail() {
        return mLiveDetail;
    }

    public void setLive(Live live) {
        mLive = live;
    }

    public void setLiveDetail(LiveDetail liveDetail) {
        mLiveDetail = liveDetail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mLiveDetail, flags);
        dest.writeParcelable(this.mLive, flags);
    }

    protected LiveFull(Parcel in) {
        // If live were read first, Live's creator would receive the detail bytes, so this order
        // must stay matched to writeToParcel.
        this.mLiveDetail = in.readParcelable(LiveDetail.class.getClassLoader());
        this.mLive = in.readParcelable(Live.class.getClassLoader());
    }
}
