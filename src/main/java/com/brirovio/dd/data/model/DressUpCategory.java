/*
 * Holds a dress-up category's id and title and lets it pass through an Android Parcel. The Parcel
 * constructor and writeToParcel handle the same two fields in the same order: the int first, then
 * the string.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DressUpCategory implements Parcelable {
    private int categoryId;
    private String title;

    /**
     * Reads must follow writeToParcel's order exactly, or the int and the string would be read
     * from the wrong positions.
     */
    protected DressUpCategory(Parcel in) {
        categoryId = in.readInt();
        title = in.readString();
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(categoryId);
        dest.writeString(title);
    }

    public static final Creator<DressUpCategory> CREATOR = new Creator<DressUpCategory>() {
        @Override
        public DressUpCategory createFromParcel(Parcel in) {
            return new DressUpCategory(in);
        }

        @Override
        public DressUpCategory[] newArray(int size) {
            return new DressUpCategory[size];
        }
    };
}
