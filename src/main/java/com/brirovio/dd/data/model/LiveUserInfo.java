/*
 * Gson target for a user's data in a live context. It holds the nested user, detail, privacy, live
 * and relation objects, follow, fan and gift counters, and the kick, forbid, admin and canChat
 * flags. Each field is filled from the JSON key in its SerializedName, so renaming a Java field is
 * harmless but changing a key string breaks parsing. A key missing from the response leaves an
 * object field null, a counter 0 and a flag false.
 */
package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class LiveUserInfo {

    @SerializedName("user")
    private UserBase mUserBase;

    @SerializedName("detail")
    private UserDetail mUserDetail;

    @SerializedName("privacy")
    private UserPrivacy mUserPrivacy;

    /**
     * Counters are long, so totals above the int range in the JSON still parse without overflow.
     */
    @SerializedName("followCount")
    private long mFollowCount;

    @SerializedName("fansCount")
    private long mFansCount;

    @SerializedName("giftSendCount")
    private long mGiftSendCount;

    @SerializedName("giftReceiveCount")
    private long mGiftReceiveCount;

    @SerializedName("live")
    private Live mLive;

    @SerializedName("relation")
    private Relation mRelation;

    /**
     * Mapped from the JSON key kick rather than from a key matching the field name.
     * hasKickPermission reads it back.
     */
    @SerializedName("kick")
    private boolean mHasKickPermission;

    // 禁言禁言权限
    @SerializedName("forbid")
    private boolean mHasForbidPermission;

    // 管理员权限
    @SerializedName("admin")
    private boolean mHasAdminPermission;

    /**
     * setCanChat changes only this in-memory copy. A fresh parse replaces it with whatever the
     * JSON says.
     */
    @SerializedName("canChat")
    private boolean mCanChat;

    public long getFansCount() {
        return mFansCount;
    }

    public long getFollowCount() {
        return mFollowCount;
    }

    public long getGiftReceiveCount() {
        return mGiftReceiveCount;
    }

    public long getGiftSendCount() {
        return mGiftSendCount;
    }

    public Live getLive() {
        return mLive;
    }

    public Relation getRelation() {
        return mRelation;
    }

    public UserBase getUserBase() {
        return mUserBase;
    }

    public UserDetail getUserDetail() {
        return mUserDetail;
    }

    public UserPrivacy getUserPrivacy() {
        return mUserPrivacy;
    }

    /**
     * The three has getters return the JSON booleans as parsed. An absent key reads as false, so a
     * missing permission and a denied one look the same here.
     */
    public boolean hasAdminPermission() {
        return mHasAdminPermission;
    }

    public boolean hasForbidPermission() {
        return mHasForbidPermission;
    }

    public boolean hasKickPermission() {
        return mHasKickPermission;
    }

    public boolean isCanChat() {
        return mCanChat;
    }

    public void setCanChat(boolean canChat) {
        this.mCanChat = canChat;
    }

    public void setFansCount(long fansCount) {
        this.mFansCount = fansCount;
    }

    public void setFollowCount(long followCount) {
        this.mFollowCount = followCount;
    }

    public void setGiftReceiveCount(long giftReceiveCount) {
        this.mGiftReceiveCount = giftReceiveCount;
    }

    public void setGiftSendCount(long giftSendCount) {
        this.mGiftSendCount = giftSendCount;
    }

    public void setHasAdminPermission(boolean hasAdminPermission) {
        this.mHasAdminPermission = hasAdminPermission;
    }

    public void setHasForbidPermission(boolean forbidPermission) {
        this.mHasForbidPermission = forbidPermission;
    }

    public void setHasKickPermission(boolean hasKickPermission) {
        this.mHasKickPermission = hasKickPermission;
    }

    public void setLive(Live live) {
        this.mLive = live;
    }

    public void setRelation(Relation relation) {
        this.mRelation = relation;
    }

    public void setUserBase(UserBase userBase) {
        this.mUserBase = userBase;
    }

    public void setUserDetail(UserDetail userDetail) {
        this.mUserDetail = userDetail;
    }

    public void setUserPrivacy(UserPrivacy userPrivacy) {
        this.mUserPrivacy = userPrivacy;
    }
}
