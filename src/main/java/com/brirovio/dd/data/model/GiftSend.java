/*
 * Holds one gift-send record as Gson reads it from JSON. Each private field is bound to a JSON key
 * through @SerializedName, and the paired getters and setters only read or replace that field,
 * with no checks or derived values. The class has no explicit constructor, so Gson uses the
 * implicit no-argument one. Any key absent from the JSON leaves its field at the Java default:
 * null for the strings and the account, 0 for the numbers, and false for the flags.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class GiftSend {
    @SerializedName("account")
    private Account mAccount;

    @SerializedName("count")
    private int mCount;

    /**
     * Loop count and loop id are longs, unlike the int count and luck fields, so they keep the
     * full 64-bit range when parsed.
     */
    @SerializedName("loopCount")
    private long mLoopCount;

    @SerializedName("loopId")
    private long mLoopId;

    @SerializedName("luck")
    private int mLuck;

    @SerializedName("mp4Url")
    private String mMp4Url;

    /**
     * The JSON key here is preSlAnimUrl, not preAnimUrl. Changing the key would stop this field
     * from being filled, even though the getter and setter names would stay the same.
     */
    @SerializedName("preSlAnimUrl")
    private String mPreAnimUrl;

    @SerializedName("prizeId")
    private int mPrizeId;

    @SerializedName("pub")
    private boolean mPub;

    /**
     * This int comes from slAnim and is separate from the slAnimUrl string below, although the two
     * keys differ only by the Url suffix.
     */
    @SerializedName("slAnim")
    private int mSLAnim;

    @SerializedName("slAnimUrl")
    private String mSlAnimUrl;

    @SerializedName("superLuck")
    private boolean mSuperLuck;

    @SerializedName("svgaUrl")
    private String mSvgaUrl;

    @SerializedName("text")
    private String mText;

    public Account getAccount() {
        return mAccount;
    }

    public int getCount() {
        return mCount;
    }

    public long getLoopCount() {
        return mLoopCount;
    }

    public long getLoopId() {
        return mLoopId;
    }

    public int getLuck() {
        return mLuck;
    }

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

    public String getSlAnimUrl() {
        return mSlAnimUrl;
    }

    public String getSvgaUrl() {
        return mSvgaUrl;
    }

    public String getText() {
        return mText;
    }

    public boolean isPub() {
        return mPub;
    }

    public boolean isSuperLuck() {
        return mSuperLuck;
    }

    public void setAccount(Account account) {
        mAccount = account;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public void setLoopCount(long loopCount) {
        mLoopCount = loopCount;
    }

    public void setLoopId(long loopId) {
        mLoopId = loopId;
    }

    public void setLuck(int luck) {
        mLuck = luck;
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

    public void setPub(boolean pub) {
        mPub = pub;
    }

    public void setSLAnim(int SLAnim) {
        mSLAnim = SLAnim;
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

    public void setText(String text) {
        mText = text;
    }
}
