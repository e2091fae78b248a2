/*
 * Bundles what the app receives on entering a live room: the full live info, a ticket, an anchor,
 * first-charge state, an RTC config, a wish, banners, games, a VIP level and two timing values.
 * Gson fills every field from JSON, and the class is Parcelable so the bundle can be handed
 * between components. Only ten of the fourteen fields travel through the Parcel. The three banner
 * and game lists and the VIP level are neither written nor read, so they are null on any instance
 * rebuilt from a Parcel, whatever the sender held. The constructor and writeToParcel must keep the
 * ten fields in one order.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.data.im.payload.live.LiveWish;

import java.util.List;

public class LiveEntryData implements Parcelable {
    /**
     * Android calls createFromParcel to rebuild an instance and newArray to allocate a typed array
     * of the given size.
     */
    public static final Creator<LiveEntryData> CREATOR = new Creator<LiveEntryData>() {
        @Override
        public LiveEntryData createFromParcel(Parcel in) {
            return new LiveEntryData(in);
        }

        @Override
        public LiveEntryData[] newArray(int size) {
            return new LiveEntryData[size];
        }
    };

    @SerializedName("gameBannerList")
    private List<Banner> mBannerGames;

    @SerializedName("bannerList")
    private List<Banner> mBanners;

    @SerializedName("liveMiscInfo")
    private FirstChargeState mFirstChargeState;

    @SerializedName("gameList")
    private List<Banner> mGames;

    @SerializedName("h5bannerUrl")
    private String mH5BannerUrl;

    @SerializedName("fullLive")
    private LiveFull mLiveFull;

    /**
     * Filled from the reopenLive key.
     */
    @SerializedName("reopenLive")
    private Anchor mNewAnchor;

    @SerializedName("recommendStopTime")
    private long mRecommendStopTime;

    /**
     * Filled from the guestToken key, although the field type is RtcConfig.
     */
    @SerializedName("guestToken")
    private RtcConfig mRtcConfig;

    @SerializedName("selfSendGift")
    private boolean mSelfSendGift;

    @SerializedName("ticket")
    private Ticket mTicket;

    @SerializedName("vipLevel")
    private Vip.Level mVipLevel;

    @SerializedName("reportPeriod")
    private int mWatchTimeInterval;

    @SerializedName("wish")
    private LiveWish mWish;

    /**
     * Reads the six nested Parcelables first, each with its own class's loader so Android can find
     * the concrete class named in the Parcel. It then reads the int, the long, the string and the
     * boolean byte. A null nested object written by writeParcelable reads back as null.
     * mBannerGames, mBanners, mGames and mVipLevel are not read here and stay null.
     */
    protected LiveEntryData(Parcel in) {
        mLiveFull = in.readParcelable(LiveFull.class.getClassLoader());
        mTicket = in.readParcelable(Ticket.class.getClassLoader());
        mNewAnchor = in.readParcelable(Anchor.class.getClassLoader());
        mFirstChargeState = in.readParcelable(FirstChargeState.class.getClassLoader());
        mRtcConfig = in.readParcelable(RtcConfig.class.getClassLoader());
        mWish = in.readParcelable(LiveWish.class.getClassLoader());
        mWatchTimeInterval = in.readInt();
        mRecommendStopTime = in.readLong();
        mH5BannerUrl = in.readString();
        mSelfSendGift = in.readByte() != 0;
    }

    public List<Banner> getBannerGames() {
        return mBannerGames;
    }

    public List<Banner> getBanners() {
        return mBanners;
    }

    public FirstChargeState getFirstChargeState() {
        return mFirstChargeState;
    }

    public List<Banner> getGames() {
        return mGames;
    }

    public String getH5BannerUrl() {
        return mH5BannerUrl;
    }

    public LiveFull getLiveFull() {
        return mLiveFull;
    }

    public Anchor getNewAnchor() {
        return mNewAnchor;
    }

    public long getRecommendStopTime() {
        return mRecommendStopTime;
    }

    public RtcConfig getRtcConfig() {
        return mRtcConfig;
    }

    public Ticket getTicket() {
        return mTicket;
    }

    public Vip.Level getVipLevel() {
        return mVipLevel;
    }

    public int getWatchTimeInterval() {
        return mWatchTimeInterval;
    }

    public LiveWish getWish() {
        return mWish;
    }

    public boolean isSelfSendGift() {
        return mSelfSendGift;
    }

    public void setBannerGames(List<Banner> bannerGames) {
        mBannerGames = bannerGames;
    }

    public void setBanners(List<Banner> banners) {
        mBanners = banners;
    }

    public void setFirstChargeState(FirstChargeState firstChargeState) {
        mFirstChargeState = firstChargeState;
    }

    public void setGames(List<Banner> games) {
        mGames = games;
    }

    public void setH5BannerUrl(String h5BannerUrl) {
        mH5BannerUrl = h5BannerUrl;
    }

    public void setLiveFull(LiveFull liveFull) {
        mLiveFull = liveFull;
    }

    public void setNewAnchor(Anchor newAnchor) {
        mNewAnchor = newAnchor;
    }

    public void setRecommendStopTime(long recommendStopTime) {
        mRecommendStopTime = recommendStopTime;
    }

    public void setRtcConfig(RtcConfig rtcConfig) {
        mRtcConfig = rtcConfig;
    }

    public void setSelfSendGift(boolean selfSendGift) {
        mSelfSendGift = selfSendGift;
    }

    public void setTicket(Ticket ticket) {
        mTicket = ticket;
    }

    public void setVipLevel(Vip.Level vipLevel) {
        mVipLevel = vipLevel;
    }

    public void setWatchTimeInterval(int watchTimeInterval) {
        mWatchTimeInterval = watchTimeInterval;
    }

    public void setWish(LiveWish wish) {
        mWish = wish;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the nested objects with writeParcelable, which records each object's class name
     * before its contents and passes the flags through. The scalars follow in the order the
     * constructor expects, with the boolean sent as one byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mLiveFull, flags);
        dest.writeParcelable(mTicket, flags);
        dest.writeParcelable(mNewAnchor, flags);
        dest.writeParcelable(mFirstChargeState, flags);
        dest.writeParcelable(mRtcConfig, flags);
        dest.writeParcelable(mWish, flags);
        dest.writeInt(mWatchTimeInterval);
        dest.writeLong(mRecommendStopTime);
        dest.writeString(mH5BannerUrl);
        dest.writeByte((byte) (mSelfSendGift ? 1 : 0));
    }
}
