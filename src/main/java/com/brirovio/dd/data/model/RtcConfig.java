/*
 * Packs the four strings needed to join an RTC channel so they can pass between components as a
 * Parcel. The class has no setters, so after parsing or unparceling the values are only read.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the RTC engine needs to join a channel, as the server hands it out.
 */
public class RtcConfig implements Parcelable {
    private String appId;
    private String channel;
    private String token;
    private String username;

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Reads appId, channel, token and username in the same order writeToParcel writes them; a
     * string written as null reads back as null.
     */
    protected RtcConfig(Parcel in) {
        appId = in.readString();
        channel = in.readString();
        token = in.readString();
        username = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(channel);
        dest.writeString(token);
        dest.writeString(username);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR by name when it rebuilds instances from a Parcel.
     */
    public static final Creator<RtcConfig> CREATOR = new Creator<RtcConfig>() {
        @Override
        public RtcConfig createFromParcel(Parcel in) {
            return new RtcConfig(in);
        }

        @Override
        public RtcConfig[] newArray(int size) {
            return new RtcConfig[size];
        }
    };
}
