/*
 * Parcelable pair of an int id and a raw JSON string, both filled by Gson from the "id" and "json"
 * keys. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.brirovio.dd.data.im.payload.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LiveH5BannerData implements Parcelable {

    @SerializedName("id")
    private int id;

    /**
     * Kept as an unparsed string. Any structure inside it is decoded elsewhere, not here.
     */
    @SerializedName("json")
    private String json;

    public int getId() {
        return id;
    }

    public String getJson() {
        return json;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setJson(String json) {
        this.json = json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.json);
    }

    protected LiveH5BannerData(Parcel in) {
        this.id = in.readInt();
        this.json = in.readString();
    }

    public static final Parcelable.Creator<LiveH5BannerData> CREATOR = new Parcelable.Creator<LiveH5BannerData>() {
        @Override
        public LiveH5BannerData createFromParcel(Parcel source) {
            return new LiveH5BannerData(source);
        }

        @Override
        public LiveH5BannerData[] newArray(int size) {
            return new LiveH5BannerData[size];
        }
    };
}
