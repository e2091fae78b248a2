package com.brirovio.dd.data.model;

/**
 * The reply to a login: token, user and IM settings when the account exists, or the register
 * token, name and avatar of a third-party account that still has to register.
 */
public class LoginData {
    private String token;
    private UserFull fullUser;
    private IMSettings imSettings;
    private Checkin checkin;
    private String registerToken;
    private String userName;
    private String avatar;

    public String getToken() {
        return token;
    }

    public UserFull getFullUser() {
        return fullUser;
    }

    public IMSettings getIMSettings() {
        return imSettings;
    }

    public Checkin getCheckin() {
        return checkin;
    }

    public String getRegisterToken() {
        return registerToken;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }
}
