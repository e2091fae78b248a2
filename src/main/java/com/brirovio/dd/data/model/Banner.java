/*
 * Holds a banner's title, image URL and jump URL, and can pass through a Parcel: writeToParcel
 * writes the three strings, and CREATOR rebuilds them through the protected constructor.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Banner implements Parcelable {
    private String title;
    private String imgUrl;
    private String jumpUrl;

    /**
     * Reads the strings in the write order, title, imgUrl, then jumpUrl; as the only constructor,
     * it is also the only way code can create a Banner.
     */
    protected Banner(Parcel in) {
        title = in.readString();
        imgUrl = in.readString();
        jumpUrl = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(imgUrl);
        dest.writeString(jumpUrl);
    }

    public static final Creator<Banner> CREATOR = new Creator<Banner>() {
        @Override
        public Banner createFromParcel(Parcel in) {
            return new Banner(in);
        }

        @Override
        public Banner[] newArray(int size) {
            return new Banner[size];
        }
    };
}
