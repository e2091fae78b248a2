/*
 * Carries a push URL, an RTC push URL and entry data, either read from JSON by Gson or built
 * directly, and passes them between Android components as a Parcelable. There are no setters, so
 * the values are fixed once either constructor has run.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LiveOnData implements Parcelable{
    @SerializedName("publishStreamUrl")
    private String mPushStreamUrl;
    @SerializedName("liveEntryData")
    private LiveEntryData mEntryData;
    //agora streamUrl
    @SerializedName("agoraPublishStreamUrl")
    private String mRtcPushStreamUrl;

    /**
     * Used when the values come from code rather than JSON; each argument is stored as given, null
     * included.
     */
    public LiveOnData(String  pushStreamUrl, LiveEntryData entryData, String rtcPushStreamUrl) {
        mPushStreamUrl = pushStreamUrl;
        mEntryData = entryData;
        mRtcPushStreamUrl = rtcPushStreamUrl;
    }

    public LiveEntryData getEntryData() {
        return mEntryData;
    }

    public String getPushStreamUrl() {
        return mPushStreamUrl;
    }

    public String getRtcPushStreamUrl() {
        return mRtcPushStreamUrl;
    }


    public static final Creator<LiveOnData> CREATOR = new Creator<LiveOnData>() {
        @Override
        public LiveOnData createFromParcel(Parcel in) {
            return new LiveOnData(in);
        }

        @Override
        public LiveOnData[] newArray(int size) {
            return new LiveOnData[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order is push URL, RTC URL, then entry data, which differs from the field
        // order; the protected constructor reads in this same sequence.
        dest.writeString(this.mPushStreamUrl);
        dest.writeString(this.mRtcPushStreamUrl);
        dest.writeParcelable(this.mEntryData,flags);
    }

    protected LiveOnData(Parcel in) {
        this.mPushStreamUrl = in.readString();
        this.mRtcPushStreamUrl = in.readString();
        this.mEntryData = in.readParcelable(LiveEntryData.class.getClassLoader());
    }
}
