/*
 * Describes one live room, filled by Gson from JSON and passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the same 23 fields in the same
 * order and with the same primitive widths, because a Parcel carries no field names. Reading one
 * value out of step shifts every later field. Identity is the live ID alone: equals and hashCode
 * look only at mLiveId, so two instances with different titles or prices but the same ID count as
 * one in sets and maps.
 */
package com.brirovio.dd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.common.base.Objects;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Live implements Parcelable {
    @SerializedName("audienceCount")
    private long mAudienceCount;

    @SerializedName("coverUrl")
    private String mCover;

    @SerializedName("tagList")
    private List<String> mTags;

    @SerializedName("diamondSum")
    private long mDiamondSum;

    @SerializedName("lid")
    private long mLiveId;

    @SerializedName("passphraseOn")
    private boolean mPassphraseOn;

    @SerializedName("priceOn")
    private boolean mPriceOn;

    @SerializedName("price")
    private int mPrice;

    @SerializedName("priceInPeriodOn")
    private boolean mPriceInPeriodOn;

    @SerializedName("priceInPeriod")
    private int mPriceInPeriod;

    @SerializedName("secret")
    private boolean mSecretOn;

    @SerializedName("title")
    private String mTitle;

    /**
     * getPullUrls hands this list out by reference, so a caller that changes the returned list
     * changes this object.
     */
    @SerializedName("pullUrlList")
    private List<String> mPullUrls;

    @SerializedName("pk")
    private boolean mInPk;

    @SerializedName("hotNow")
    private boolean mUseHotNow;

    @SerializedName("topNow")
    private boolean mUseTopNow;

    /**
     * This field is filled from the hasRedpack key, while the field and its accessors use the name
     * happy time, so trace server data by the JSON key.
     */
    @SerializedName("hasRedpack")
    private boolean mHappyTime;

    @SerializedName("priceShow")
    private int mPriceShow;

    @SerializedName("tagUrlList")
    private List<String> mTagImageList;

    @SerializedName("frame")
    private String mFrame;

    @SerializedName("secret1v1")
    private boolean mSecret1v1;

    @SerializedName("coverTag")
    private String mCoverTag;

    @SerializedName("checkName")
    private boolean mCheckName;

    /**
     * Rebuilds an instance from a Parcel in exactly the order writeToParcel wrote it. Booleans
     * come back from single bytes, where any nonzero byte is true. createStringArrayList returns
     * null when a null list was written, so the three list fields can be null after a round trip,
     * just as they can after JSON parsing.
     */
    protected Live(Parcel in) {
        mAudienceCount = in.readLong();
        mCover = in.readString();
        mTags = in.createStringArrayList();
        mDiamondSum = in.readLong();
        mLiveId = in.readLong();
        mPassphraseOn = in.readByte() != 0;
        mPriceOn = in.readByte() != 0;
        mPrice = in.readInt();
        mPriceInPeriodOn = in.readByte() != 0;
        mPriceInPeriod = in.readInt();
        mSecretOn = in.readByte() != 0;
        mTitle = in.readString();
        mPullUrls = in.createStringArrayList();
        mInPk = in.readByte() != 0;
        mUseHotNow = in.readByte() != 0;
        mUseTopNow = in.readByte() != 0;
        mHappyTime = in.readByte() != 0;
        mPriceShow = in.readInt();
        mTagImageList = in.createStringArrayList();
        mFrame = in.readString();
        mSecret1v1 = in.readByte() != 0;
        mCoverTag = in.readString();
        mCheckName = in.readByte() != 0;
    }

    /**
     * Android uses this creator to unparcel instances and to allocate typed arrays. newArray
     * returns an array of nulls of the given size.
     */
    public static final Creator<Live> CREATOR = new Creator<Live>() {
        @Override
        public Live createFromParcel(Parcel in) {
            return new Live(in);
        }

        @Override
        public Live[] newArray(int size) {
            return new Live[size];
        }
    };

    /**
     * Matches any Live, including a subclass, whose mLiveId is equal. Null and other types fail
     * the instanceof test and return false. All other fields are ignored, so code that removes
     * duplicates by equals keeps only one entry per live ID.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof Live)) {
            return false;
        }

        return ((Live) obj).mLiveId == mLiveId;
    }

    public long getAudienceCount() {
        return mAudienceCount;
    }

    public String getCover() {
        return mCover;
    }

    public String getCoverTag() {
        return mCoverTag;
    }

    public long getDiamondSum() {
        return mDiamondSum;
    }

    public String getFrame() {
        return mFrame;
    }

    public long getLiveId() {
        return mLiveId;
    }

    public int getPrice() {
        return mPrice;
    }

    public int getPriceInPeriod() {
        return mPriceInPeriod;
    }

    public int getPriceShow() {
        return mPriceShow;
    }

    public List<String> getPullUrls() {
        return mPullUrls;
    }

    public List<String> getTagImageList() {
        return mTagImageList;
    }

    public List<String> getTags() {
        return mTags;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Hashes only mLiveId so that it stays consistent with equals. Guava's Objects.hashCode boxes
     * the long into a one-element array and applies Arrays.hashCode, so for ID 5 the result is 31
     * × 1 + Long.hashCode(5) = 36.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(mLiveId);
    }

    public boolean inPk() {
        return mInPk;
    }

    public boolean isCheckName() {
        return mCheckName;
    }

    public boolean isHappyTime() {
        return mHappyTime;
    }

    public boolean isSecret1v1() {
        return mSecret1v1;
    }

    public boolean isUseHotNow() {
        return mUseHotNow;
    }

    public boolean isUseTopNow() {
        return mUseTopNow;
    }

    public boolean passphraseOn() {
        return mPassphraseOn;
    }

    public boolean priceInPeriodOn() {
        return mPriceInPeriodOn;
    }

    public boolean priceOn() {
        return mPriceOn;
    }

    public boolean secretOn() {
        return mSecretOn;
    }

    public void setAudienceCount(long audienceCount) {
        mAudienceCount = audienceCount;
    }

    public void setCheckName(boolean checkName) {
        mCheckName = checkName;
    }

    public void setCover(String cover) {
        mCover = cover;
    }

    public void setCoverTag(String coverTag) {
        mCoverTag = coverTag;
    }

    public void setDiamondSum(long diamondSum) {
        mDiamondSum = diamondSum;
    }

    public void setFrame(String frame) {
        mFrame = frame;
    }

    public void setHappyTime(boolean happyTime) {
        mHappyTime = happyTime;
    }

    public void setInPk(boolean inPk) {
        mInPk = inPk;
    }

    public void setLiveId(long liveId) {
        mLiveId = liveId;
    }

    public void setPassphraseOn(boolean passphraseOn) {
        mPassphraseOn = passphraseOn;
    }

    public void setPrice(int price) {
        mPrice = price;
    }

    public void setPriceInPeriod(int priceInPeriod) {
        mPriceInPeriod = priceInPeriod;
    }

    public void setPriceInPeriodOn(boolean priceInPeriodOn) {
        mPriceInPeriodOn = priceInPeriodOn;
    }

    public void setPriceOn(boolean priceOn) {
        mPriceOn = priceOn;
    }

    public void setPriceShow(int priceShow) {
        mPriceShow = priceShow;
    }

    public void setPullUrls(List<String> pullUrls) {
        mPullUrls = pullUrls;
    }

    public void setSecret1v1(boolean secret1v1) {
        mSecret1v1 = secret1v1;
    }

    public void setSecretOn(boolean secretOn) {
        mSecretOn = secretOn;
    }

    public void setTagImageList(List<String> tagImageList) {
        mTagImageList = tagImageList;
    }

    public void setTags(List<String> tags) {
        mTags = tags;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setUseHotNow(boolean useHotNow) {
        mUseHotNow = useHotNow;
    }

    public void setUseTopNow(boolean useTopNow) {
        mUseTopNow = useTopNow;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the fixed order the Parcel constructor reads them. Adding a field means
     * inserting the matching write here and the matching read there, at the same position. Each
     * boolean is stored as one byte: 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mAudienceCount);
        dest.writeString(mCover);
        // writeStringList also accepts null, which the reader turns back into a null list rather
        // than an empty one.
        dest.writeStringList(mTags);
        dest.writeLong(mDiamondSum);
        dest.writeLong(mLiveId);
        dest.writeByte((byte) (mPassphraseOn ? 1 : 0));
        dest.writeByte((byte) (mPriceOn ? 1 : 0));
        dest.writeInt(mPrice);
        dest.writeByte((byte) (mPriceInPeriodOn ? 1 : 0));
        dest.writeInt(mPriceInPeriod);
        dest.writeByte((byte) (mSecretOn ? 1 : 0));
        dest.writeString(mTitle);
        dest.writeStringList(mPullUrls);
        dest.writeByte((byte) (mInPk ? 1 : 0));
        dest.writeByte((byte) (mUseHotNow ? 1 : 0));
        dest.writeByte((byte) (mUseTopNow ? 1 : 0));
        dest.writeByte((byte) (mHappyTime ? 1 : 0));
        dest.writeInt(mPriceShow);
        dest.writeStringList(mTagImageList);
        dest.writeString(mFrame);
        dest.writeByte((byte) (mSecret1v1 ? 1 : 0));
        dest.writeString(mCoverTag);
        dest.writeByte((byte) (mCheckName ? 1 : 0));
    }
}
