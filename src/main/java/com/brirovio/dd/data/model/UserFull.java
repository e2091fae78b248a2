package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * The full profile of the user who logged in; UserManager turns it into the saved User.
 */
public class UserFull {
    @SerializedName("user")
    private UserBase userBase;
    @SerializedName("detail")
    private UserDetail userDetail;
    @SerializedName("privacy")
    private UserPrivacy userPrivacy;

    public UserBase getUserBase() {
        return userBase;
    }

    public UserDetail getUserDetail() {
        return userDetail;
    }

    public UserPrivacy getUserPrivacy() {
        return userPrivacy;
    }
}
