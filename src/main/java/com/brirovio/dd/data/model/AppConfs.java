/*
 * Holds app configuration flags and strings parsed by Gson from JSON keys, along with a nested
 * LiveWelcome message, and is not Parcelable. Three fields have initializers. Because the class
 * keeps its implicit no-argument constructor, Gson leaves those values in place when the JSON
 * omits the key. The rest fall back to Java defaults of false, 0 or null.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class AppConfs {
    @SerializedName("welcomeContent")
    private LiveWelcome mLiveWelcome;
    @SerializedName("customerServiceUrl")
    private String mCustomerServiceUrl;
    @SerializedName("showPrizeGift")
    private boolean mShowPrizeGift;
    @SerializedName("showHot")
    private boolean mShowHot;
    /**
     * Mapped from "chatLevelGe", and stays 0 when the key is missing.
     */
    @SerializedName("chatLevelGe")
    private int mCanChatLevel;
    @SerializedName("freeGiftMeta")
    private String mFreeGiftMeta;
    /**
     * Unlike the Google and phone flags, this one has no initializer, so a missing "facebook" key
     * yields false while missing "google" or "phone" keys yield true.
     */
    @SerializedName("facebook")
    private boolean mShowFacebookLogin;
    @SerializedName("google")
    private boolean mShowGoogleLogin = true;
    @SerializedName("phone")
    private boolean mShowPhoneLogin = true;
    @SerializedName("gameCenterUrl")
    private String mGameCenterUrl;
    @SerializedName("gameIconUrl")
    private String mGameIconUrl;
    /**
     * Defaults to 1 rather than 0 when "mainIndex" is absent.
     */
    @SerializedName("mainIndex")
    private int mMainIndex = 1;

    public int getCanChatLevel() {
        return mCanChatLevel;
    }

    public String getCustomerServiceUrl() {
        return mCustomerServiceUrl;
    }

    public String getFreeGiftMeta() {
        return mFreeGiftMeta;
    }

    public String getGameCenterUrl() {
        return mGameCenterUrl;
    }

    public String getGameIconUrl() {
        return mGameIconUrl;
    }

    public LiveWelcome getLiveWelcome() {
        return mLiveWelcome;
    }

    public int getMainIndex() {
        return mMainIndex;
    }

    public boolean isShowHot() {
        return mShowHot;
    }

    public boolean isShowPrizeGift() {
        return mShowPrizeGift;
    }

    public void setCanChatLevel(int canChatLevel) {
        mCanChatLevel = canChatLevel;
    }

    public void setCustomerServiceUrl(String customerServiceUrl) {
        mCustomerServiceUrl = customerServiceUrl;
    }

    public void setFreeGiftMeta(String freeGiftMeta) {
        mFreeGiftMeta = freeGiftMeta;
    }

    public void setGameCenterUrl(String gameCenterUrl) {
        mGameCenterUrl = gameCenterUrl;
    }

    public void setGameIconUrl(String gameIconUrl) {
        mGameIconUrl = gameIconUrl;
    }

    public void setLiveWelcome(LiveWelcome liveWelcome) {
        mLiveWelcome = liveWelcome;
    }

    public void setMainIndex(int mainIndex) {
        mMainIndex = mainIndex;
    }

    public void setShowFacebookLogin(boolean showFacebookLogin) {
        mShowFacebookLogin = showFacebookLogin;
    }

    public void setShowGoogleLogin(boolean showGoogleLogin) {
        mShowGoogleLogin = showGoogleLogin;
    }

    public void setShowHot(boolean showHot) {
        mShowHot = showHot;
    }

    public void setShowPhoneLogin(boolean showPhoneLogin) {
        mShowPhoneLogin = showPhoneLogin;
    }

    public void setShowPrizeGift(boolean showPrizeGift) {
        mShowPrizeGift = showPrizeGift;
    }

    /**
     * The three login flags are read through showX() methods rather than isX() getters, while
     * their setters keep the setX form.
     */
    public boolean showFacebookLogin() {
        return mShowFacebookLogin;
    }

    public boolean showGoogleLogin() {
        return mShowGoogleLogin;
    }

    public boolean showPhoneLogin() {
        return mShowPhoneLogin;
    }

    /**
     * Nested message pair parsed from "welcomeContent": plain text under "message", and a separate
     * value under "messageI18n" stored as the I18n key.
     */
    public static class LiveWelcome {
        @SerializedName("message")
        private String mMessage;
        @SerializedName("messageI18n")
        private String mI18nKey;

        public String getI18nKey() {
            return mI18nKey;
        }

        public String getMessage() {
            return mMessage;
        }

        public void setI18nKey(String I18nKey) {
            mI18nKey = I18nKey;
        }

        public void setMessage(String message) {
            mMessage = message;
        }
    }
}
