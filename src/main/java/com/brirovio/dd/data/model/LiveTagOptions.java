/*
 * Holds one tag choice that Gson fills from the keys named in each SerializedName, plus a local
 * selected flag. It is passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle selected, coverUrl, id and validTime in the same order, or every
 * later field reads the wrong bytes.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LiveTagOptions implements Parcelable {

    @SerializedName("id")
    private String id;

    @SerializedName("coverUrl")
    private String coverUrl;

    @SerializedName("validTime")
    private long validTime;

    /**
     * Has no SerializedName, so Gson can match it only under its field name. Otherwise it stays
     * false until setSelected or a parcel sets it.
     */
    private boolean selected;

    /**
     * Reads fields in the exact order writeToParcel writes them. A byte of 0 decodes as false and
     * any other value as true.
     */
    protected LiveTagOptions(Parcel in) {
        selected = in.readByte() != 0;
        coverUrl = in.readString();
        id = in.readString();
        validTime = in.readLong();
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getId() {
        return id;
    }

    public long getValidTime() {
        return validTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(coverUrl);
        dest.writeString(id);
        dest.writeLong(validTime);
    }

    /**
     * Android finds this static field by the name CREATOR when unparceling. newArray lets typed
     * arrays of this class be rebuilt.
     */
    public static final Creator<LiveTagOptions> CREATOR = new Creator<LiveTagOptions>() {
        @Override
        public LiveTagOptions createFromParcel(Parcel in) {
            return new LiveTagOptions(in);
        }

        @Override
        public LiveTagOptions[] newArray(int size) {
            return new LiveTagOptions[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
