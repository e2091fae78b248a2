// Stand-in for the FaceUnity demo module's filter entity (unpublished): a named filter, its level and whether it is the chosen one.
package com.faceunity.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Filter implements Parcelable {
    private String name;
    private int iconRes;
    private int descRes;
    private float level;
    private boolean selected;

    public static final Creator<Filter> CREATOR = new Creator<Filter>() {
        @Override
        public Filter createFromParcel(Parcel in) {
            Filter filter = new Filter();
            filter.name = in.readString();
            filter.iconRes = in.readInt();
            filter.descRes = in.readInt();
            filter.level = in.readFloat();
            filter.selected = in.readByte() != 0;
            return filter;
        }

        @Override
        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };

    public Filter() {
    }

    public Filter(String name, int iconRes, int descRes) {
        this.name = name;
        this.iconRes = iconRes;
        this.descRes = descRes;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getDescRes() {
        return descRes;
    }

    public float getLevel() {
        return level;
    }

    public void setLevel(float level) {
        this.level = level;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(iconRes);
        dest.writeInt(descRes);
        dest.writeFloat(level);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
