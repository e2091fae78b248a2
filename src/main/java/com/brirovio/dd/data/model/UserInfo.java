package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

public class UserInfo {
    @SerializedName("user")
    private UserBase userBase;
    @SerializedName("detail")
    private UserDetail userDetail;
    @SerializedName("privacy")
    private UserPrivacy userPrivacy;
    private Live live;
    private Relation relation;
    private long fansCount;
    private long followCount;
    private long income;
    private String liveIcon;
    private boolean canChat;
    private boolean showFollowList;

    public UserBase getUserBase() {
        return userBase;
    }

    public UserDetail getUserDetail() {
        return userDetail;
    }

    public UserPrivacy getUserPrivacy() {
        return userPrivacy;
    }

    public Live getLive() {
        return live;
    }

    public Relation getRelation() {
        return relation;
    }

    public long getFansCount() {
        return fansCount;
    }

    public long getFollowCount() {
        return followCount;
    }

    public long getIncome() {
        return income;
    }

    public String getLiveIcon() {
        return liveIcon;
    }

    public boolean isCanChat() {
        return canChat;
    }

    public boolean isShowFollowList() {
        return showFollowList;
    }
}
