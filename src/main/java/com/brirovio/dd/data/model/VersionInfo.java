/*
 * A Parcelable result of an update check, holding three flags, a tips text and a download URL, all
 * read-only. A parcel is read back purely by position, so writeToParcel and the Parcel constructor
 * must keep the same field order.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VersionInfo implements Parcelable {
    private boolean update;
    private boolean force;
    private boolean showNewest;
    private String updateTips;
    private String downloadUrl;

    public boolean isUpdate() {
        return update;
    }

    public boolean isForce() {
        return force;
    }

    public boolean isShowNewest() {
        return showNewest;
    }

    public String getUpdateTips() {
        return updateTips;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    protected VersionInfo(Parcel in) {
        // Each flag travels as one byte, 1 for true and 0 for false; reading treats any nonzero
        // byte as true.
        update = in.readByte() != 0;
        force = in.readByte() != 0;
        showNewest = in.readByte() != 0;
        // readString gives back null wherever writeString was given null, so both strings may be
        // null after reading.
        updateTips = in.readString();
        downloadUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (update ? 1 : 0));
        dest.writeByte((byte) (force ? 1 : 0));
        dest.writeByte((byte) (showNewest ? 1 : 0));
        dest.writeString(updateTips);
        dest.writeString(downloadUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VersionInfo> CREATOR = new Creator<VersionInfo>() {
        @Override
        public VersionInfo createFromParcel(Parcel in) {
            return new VersionInfo(in);
        }

        @Override
        public VersionInfo[] newArray(int size) {
            return new VersionInfo[size];
        }
    };
}
