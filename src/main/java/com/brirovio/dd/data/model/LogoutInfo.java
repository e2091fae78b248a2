/*
 * Holds a type string, a content string and the long mExpirtTime, and moves them between Android
 * components as a Parcelable. There are no Gson annotations, so values come from the setters after
 * the no-argument constructor, or from a parcel.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LogoutInfo implements Parcelable {


    /**
     * Kept as a String rather than the nested Type enum, so any text fits. Matching it to Type
     * needs a lookup such as Type.valueOf, which throws on text that names no constant.
     */
    private String mType;

    private String mContent;

    private long mExpirtTime;

    public LogoutInfo() {
    }

    /**
     * Reads mType, mContent and mExpirtTime in the same order writeToParcel writes them.
     */
    protected LogoutInfo(Parcel in) {
        mType = in.readString();
        mContent = in.readString();
        mExpirtTime = in.readLong();
    }

    public String getContent() {
        return mContent;
    }

    public long getExpirtTime() {
        return mExpirtTime;
    }

    public String getType() {
        return mType;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setExpirtTime(long expirtTime) {
        mExpirtTime = expirtTime;
    }

    public void setType(String type) {
        mType = type;
    }

    public enum Type {
        AUTH, BAN, KICK
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mType);
        dest.writeString(mContent);
        dest.writeLong(mExpirtTime);
    }

    public static final Creator<LogoutInfo> CREATOR = new Creator<LogoutInfo>() {
        @Override
        public LogoutInfo createFromParcel(Parcel in) {
            return new LogoutInfo(in);
        }

        @Override
        public LogoutInfo[] newArray(int size) {
            return new LogoutInfo[size];
        }
    };
}
