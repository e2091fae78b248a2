/*
 * A mutable holder for the fields of a profile edit, each with a plain getter and setter; any
 * field that is never set stays null.
 */
package com.brirovio.dd.data.model;

import java.util.List;

public class UserInfoEdit {
    private String avatar;
    private String username;
    private String bio;
    private Long birthday;
    private String country;
    private List<String> covers;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    /**
     * The field is boxed, so null means the birthday was never set. setBirthday takes a primitive
     * long, though, so once it is set it cannot go back to null.
     */
    public Long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public List<String> getCovers() {
        return covers;
    }

    public void setCovers(List<String> covers) {
        this.covers = covers;
    }
}
