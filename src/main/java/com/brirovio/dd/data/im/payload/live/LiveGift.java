/*
 * Extends a chat message with everything needed to show a sent gift: the gift id, icon, count,
 * loop counters, the "luck" and "superLuck" values, and several animation sources (MP4, SVGA, WebP
 * with size and duration, plus SL animation URLs). Gson fills each field from its serialized key,
 * which often differs from the field name. The MP4 and SVGA URLs are also exposed through
 * AnimationUrls, so animation playback can read them without knowing the concrete type.
 */
package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.ui.widget.live.AnimationUrls;

/**
 * ☆・*・o・LIVE HTML TYPE [❤ 直播间礼物] o・*・☆
 *
 */

public class LiveGift extends LiveChat implements AnimationUrls {

    /**
     * Gift id, held as a long to match the "gid" key.
     */
    @SerializedName("gid")
    private long mGid;

    @SerializedName("iconUrl")
    private String mIconUrl;

    /**
     * "loopCount" and "loopId" are stored as given. No method in this class combines or checks
     * them.
     */
    @SerializedName("loopCount")
    private int mLoopCount;

    @SerializedName("loopId")
    private int mLoopId;

    /**
     * The JSON key is "luck", but the field and its accessors use the name Times. Search by the
     * key when tracing it from the payload.
     */
    @SerializedName("luck")
    private int mTimes;

    @SerializedName("superLuck")
    private boolean mSuperLuck;

    @SerializedName("mp4Url")
    private String mMp4Url;

    /**
     * Read from "preSlAnimUrl". The getter drops the "Sl" and is named getPreAnimUrl.
     */
    @SerializedName("preSlAnimUrl")
    private String mPreAnimUrl;

    /**
     * Long value from "slTotalReward", exposed as getSLTotalReward.
     */
    @SerializedName("slTotalReward")
    private long mSLTotalReward;

    /**
     * Bound to "pub". The reader is showInPub(), not an is- or get- prefixed method.
     */
    @SerializedName("pub")
    private boolean mShowInPub;

    @SerializedName("svgaUrl")
    private String mSvgaUrl;

    /**
     * The WebP URL comes with its own width, height and duration fields. Each int defaults to 0
     * when its key is absent.
     */
    @SerializedName("webpUrl")
    private String mWebpUrl;

    @SerializedName("webpWidth")
    private int mWebpWidth;

    @SerializedName("webpHeight")
    private int mWebpHeight;

    /**
     * Key "webpMillis", read through getWebpMillisecond.
     */
    @SerializedName("webpMillis")
    private int mWebpMillisecond;

    @SerializedName("prizeId")
    private int mPrizeId;

    @SerializedName("slAnimUrl")
    private String mSlAnimUrl;

    /**
     * Int "slAnim", separate from the String slAnimUrl above.
     */
    @SerializedName("slAnim")
    private int mSLAnim;

    @SerializedName("count")
    private int mCount;

    public int getCount() {
        return mCount;
    }

    public long getGid() {
        return mGid;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public int getLoopCount() {
        return mLoopCount;
    }

    public int getLoopId() {
        return mLoopId;
    }

    /**
     * Implements AnimationUrls so the gift can be handed to the same player as LiveEntry.
     */
    @Override
    public String getMp4Url() {
        return mMp4Url;
    }

    public String getPreAnimUrl() {
        return mPreAnimUrl;
    }

    public int getPrizeId() {
        return mPrizeId;
    }

    public int getSLAnim() {
        return mSLAnim;
    }

    public long getSLTotalReward() {
        return mSLTotalReward;
    }

    public String getSlAnimUrl() {
        return mSlAnimUrl;
    }

    @Override
    public String getSvgaUrl() {
        return mSvgaUrl;
    }

    public int getTimes() {
        return mTimes;
    }

    public int getWebpHeight() {
        return mWebpHeight;
    }

    public int getWebpMillisecond() {
        return mWebpMillisecond;
    }

    public String getWebpUrl() {
        return mWebpUrl;
    }

    public int getWebpWidth() {
        return mWebpWidth;
    }

    public boolean isSuperLuck() {
        return mSuperLuck;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public void setGid(long gid) {
        mGid = gid;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public void setLoopCount(int loopCount) {
        mLoopCount = loopCount;
    }

    public void setLoopId(int loopId) {
        mLoopId = loopId;
    }

    public void setMp4Url(String mp4Url) {
        mMp4Url = mp4Url;
    }

    public void setPreAnimUrl(String preAnimUrl) {
        mPreAnimUrl = preAnimUrl;
    }

    public void setPrizeId(int prizeId) {
        mPrizeId = prizeId;
    }

    public void setSLAnim(int SLAnim) {
        mSLAnim = SLAnim;
    }

    public void setSLTotalReward(long SLTotalReward) {
        mSLTotalReward = SLTotalReward;
    }

    public void setShowInPub(boolean showInPub) {
        mShowInPub = showInPub;
    }

    public void setSlAnimUrl(String slAnimUrl) {
        mSlAnimUrl = slAnimUrl;
    }

    public void setSuperLuck(boolean superLuck) {
        mSuperLuck = superLuck;
    }

    public void setSvgaUrl(String svgaUrl) {
        mSvgaUrl = svgaUrl;
    }

    public void setTimes(int times) {
        mTimes = times;
    }

    public void setWebpHeight(int webpHeight) {
        mWebpHeight = webpHeight;
    }

    public void setWebpMillisecond(int webpMillisecond) {
        mWebpMillisecond = webpMillisecond;
    }

    public void setWebpUrl(String webpUrl) {
        mWebpUrl = webpUrl;
    }

    public void setWebpWidth(int webpWidth) {
        mWebpWidth = webpWidth;
    }

    public boolean showInPub() {
        return mShowInPub;
    }
}
