/*
 * Holds stream names and push URLs, a retry stream name and URL, a cover URL, ticket prices and
 * price option lists, tags and tag options, a video profile, an RTC config and two display flags.
 * Gson fills it through the SerializedName keys, the no-argument constructor lets code build it,
 * and the setters let callers change any field afterwards. As a Parcelable it writes all
 * twenty-one fields in one fixed order, and the protected constructor reads them back in that
 * order. Any new field must therefore be placed at the same position in both methods.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LivePrepare implements Parcelable{
    @SerializedName("streamName")
    private String mStreamName;

    @SerializedName("publishStreamUrl")
    private String mPushStreamUrl;

    @SerializedName("coverUrl")
    private String mCoverUrl;

    @SerializedName("ticketPassphrase")
    private String mTicketPassphase;

    @SerializedName("ticketPrice")
    private int mTicketPrice;

    @SerializedName("ticketPriceInPeriod")
    private int mTicketPriceInPeriod;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("optionTagList")
    private List<String> mOptionTags;

    @SerializedName("tagList")
    private List<String> mTags;

    /**
     * Gson leaves this false when the retry key is missing, because the no-argument constructor
     * sets no values.
     */
    @SerializedName("retry")
    private boolean mRetry;

    @SerializedName("retryStreamName")
    private String mRetryStreamName;

    @SerializedName("retryPublishStreamUrl")
    private String mRetryPushStreamUrl;

    @SerializedName("agoraPublishStreamUrl")
    private String mRtcPushStreamUrl;

    @SerializedName("videoProfile")
    private PushVideoProfile mPushVideoProfile;

    /**
     * Both price option lists hold boxed Integers and are parceled with the untyped writeList and
     * readList rather than a typed list.
     */
    @SerializedName("optionPriceInPeriodList")
    private List<Integer> mPriceInPeriods;

    @SerializedName("optionPriceList")
    private List<Integer> mTickets;

    /**
     * The JSON key is agoraChannelToken, but Gson parses the value as a whole RtcConfig object,
     * not a plain string.
     */
    @SerializedName("agoraChannelToken")
    private RtcConfig mRtcConfig;

    @SerializedName("showRemind")
    private boolean mRemindFans;

    @SerializedName("showPk")
    private boolean mShowPk;

    @SerializedName("data")
    private String mData;

    @SerializedName("tagOptions")
    private List<LiveTagOptions> mTagOptions;


    public static final Creator<LivePrepare> CREATOR = new Creator<LivePrepare>() {
        @Override
        public LivePrepare createFromParcel(Parcel in) {
            return new LivePrepare(in);
        }

        @Override
        public LivePrepare[] newArray(int size) {
            return new LivePrepare[size];
        }
    };

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public String getData() {
        return mData;
    }

    public List<String> getOptionTags() {
        return mOptionTags;
    }

    public List<Integer> getPriceInPeriods() {
        return mPriceInPeriods;
    }

    public String getPushStreamUrl() {
        return mPushStreamUrl;
    }

    public PushVideoProfile getPushVideoProfile() {
        return mPushVideoProfile;
    }

    public String getRetryPushStreamUrl() {
        return mRetryPushStreamUrl;
    }

    public String getRetryStreamName() {
        return mRetryStreamName;
    }

    public RtcConfig getRtcConfig() {
        return mRtcConfig;
    }

    public String getRtcPushStreamUrl() {
        return mRtcPushStreamUrl;
    }

    public String getStreamName() {
        return mStreamName;
    }

    public List<LiveTagOptions> getTagOptions() {
        return mTagOptions;
    }

    public List<String> getTags() {
        return mTags;
    }

    public String getTicketPassphase() {
        return mTicketPassphase;
    }

    public int getTicketPrice() {
        return mTicketPrice;
    }

    public int getTicketPriceInPeriod() {
        return mTicketPriceInPeriod;
    }

    public List<Integer> getTickets() {
        return mTickets;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isRemindFans() {
        return mRemindFans;
    }

    public boolean isShowPk() {
        return mShowPk;
    }

    /**
     * A boolean getter without the is prefix that isRemindFans and isShowPk use.
     */
    public boolean retry() {
        return mRetry;
    }

    public void setCoverUrl(String coverUrl) {
        mCoverUrl = coverUrl;
    }

    public void setData(String data) {
        mData = data;
    }

    public void setOptionTags(List<String> optionTags) {
        mOptionTags = optionTags;
    }

    public void setPriceInPeriods(List<Integer> priceInPeriods) {
        mPriceInPeriods = priceInPeriods;
    }

    public void setPushStreamUrl(String pushStreamUrl) {
        mPushStreamUrl = pushStreamUrl;
    }

    public void setPushVideoProfile(PushVideoProfile pushVideoProfile) {
        mPushVideoProfile = pushVideoProfile;
    }

    public void setRemindFans(boolean remindFans) {
        mRemindFans = remindFans;
    }

    public void setRetry(boolean retry) {
        mRetry = retry;
    }

    public void setRetryPushStreamUrl(String retryPushStreamUrl) {
        mRetryPushStreamUrl = retryPushStreamUrl;
    }

    public void setRetryStreamName(String retryStreamName) {
        mRetryStreamName = retryStreamName;
    }

    public void setRtcConfig(RtcConfig rtcConfig) {
        mRtcConfig = rtcConfig;
    }

    public void setRtcPushStreamUrl(String rtcPushStreamUrl) {
        mRtcPushStreamUrl = rtcPushStreamUrl;
    }

    public void setShowPk(boolean showPk) {
        mShowPk = showPk;
    }

    public void setStreamName(String streamName) {
        mStreamName = streamName;
    }

    public void setTagOptions(List<LiveTagOptions> tagOptions) {
        mTagOptions = tagOptions;
    }

    public void setTags(List<String> tags) {
        mTags = tags;
    }

    public void setTicketPassphase(String ticketPassphase) {
        mTicketPassphase = ticketPassphase;
    }

    public void setTicketPrice(int ticketPrice) {
        mTicketPrice = ticketPrice;
    }

    public void setTicketPriceInPeriod(int ticketPriceInPeriod) {
        mTicketPriceInPeriod = ticketPriceInPeriod;
    }

    public void setTickets(List<Integer> tickets) {
        mTickets = tickets;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in declaration order; the string and list values may be null, while
        // the int and boolean values always hold some value.
        dest.writeString(this.mStreamName);
        dest.writeString(this.mPushStreamUrl);
        dest.writeString(this.mCoverUrl);
        dest.writeString(this.mTicketPassphase);
        dest.writeInt(this.mTicketPrice);
        dest.writeInt(this.mTicketPriceInPeriod);
        dest.writeString(this.mTitle);
        dest.writeStringList(this.mOptionTags);
        dest.writeStringList(this.mTags);
        // Each flag is stored as one byte, 1 for true and 0 for false, and is read back as true
        // for any nonzero byte.
        dest.writeByte(this.mRetry ? (byte) 1 : (byte) 0);
        dest.writeString(this.mRetryStreamName);
        dest.writeString(this.mRetryPushStreamUrl);
        dest.writeString(this.mRtcPushStreamUrl);
        dest.writeParcelable(this.mPushVideoProfile, flags);
        // writeList tags each element with its type, so readList can rebuild the Integers without
        // a creator.
        dest.writeList(this.mPriceInPeriods);
        dest.writeList(this.mTickets);
        dest.writeParcelable(this.mRtcConfig, flags);
        dest.writeByte(this.mRemindFans ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mShowPk ? (byte) 1 : (byte) 0);
        dest.writeString(this.mData);
        // writeTypedList writes each LiveTagOptions without its class name, so the reader must
        // pass LiveTagOptions.CREATOR explicitly.
        dest.writeTypedList(this.mTagOptions);
    }

    /**
     * Leaves every field at its Java default: null references, zero prices and false flags.
     */
    public LivePrepare() {
    }

    protected LivePrepare(Parcel in) {
        this.mStreamName = in.readString();
        this.mPushStreamUrl = in.readString();
        this.mCoverUrl = in.readString();
        this.mTicketPassphase = in.readString();
        this.mTicketPrice = in.readInt();
        this.mTicketPriceInPeriod = in.readInt();
        this.mTitle = in.readString();
        // createStringArrayList allocates the list itself, unlike the integer lists below.
        this.mOptionTags = in.createStringArrayList();
        this.mTags = in.createStringArrayList();
        this.mRetry = in.readByte() != 0;
        this.mRetryStreamName = in.readString();
        this.mRetryPushStreamUrl = in.readString();
        this.mRtcPushStreamUrl = in.readString();
        this.mPushVideoProfile = in.readParcelable(PushVideoProfile.class.getClassLoader());
        // readList adds elements to the list it is given, so an empty ArrayList is created first
        // to receive what writeList stored.
        this.mPriceInPeriods = new ArrayList<Integer>();
        in.readList(this.mPriceInPeriods, Long.class.getClassLoader());
        this.mTickets = new ArrayList<Integer>();
        in.readList(this.mTickets, Long.class.getClassLoader());
        this.mRtcConfig = in.readParcelable(RtcConfig.class.getClassLoader());
        this.mRemindFans = in.readByte() != 0;
        this.mShowPk = in.readByte() != 0;
        this.mData = in.readString();
        // This must be the creator that matches writeTypedList, because the typed list carries no
        // class names to look up.
        this.mTagOptions = in.createTypedArrayList(LiveTagOptions.CREATOR);
    }
}
