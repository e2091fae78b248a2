/*
 * Filled field by field through setters after the no-argument constructor; every field is a
 * reference type, birthday being a boxed Long, so any field left unset stays null rather than
 * taking a default such as 0.
 */
package com.brirovio.dd.data.http.param;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Only the fields being edited are set; the rest stay null and are left out of the JSON.
 */
public class ModifyUserInfoParam {
    @SerializedName("avatar")
    private String mAvatar;
    @SerializedName("username")
    private String mUsername;
    @SerializedName("bio")
    private String mBio;
    @SerializedName("birthday")
    private Long mBirthday;
    @SerializedName("country")
    private String mCountry;
    @SerializedName("covers")
    private List<String> mCovers;

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    public void setBio(String bio) {
        mBio = bio;
    }

    public void setBirthday(Long birthday) {
        mBirthday = birthday;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    /**
     * The covers list is kept by reference, not copied.
     */
    public void setCovers(List<String> covers) {
        mCovers = covers;
    }
}
