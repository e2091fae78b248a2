/*
 * Room entity for the logged-in user, with one row per uid, holding the login token next to the
 * profile fields. VIP and noble levels are stored as plain strings, so a name the enums do not
 * define can still be saved. getVipLevelEnum and getNobleLevelEnum turn the strings back into
 * enums on each call. The two setVipLevel overloads accept either the string or the enum form.
 * List fields are stored and returned by reference, and no setter copies them.
 */
package com.brirovio.dd.data.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.List;

/**
 * The logged-in user as saved on the device, with the login token. VIP and noble levels are kept
 * by name.
 */
@Entity(tableName = "user")
public class User {
    /**
     * Rows are keyed by uid, so two Users with the same uid refer to the same row.
     */
    @PrimaryKey
    private long uid;
    private String token;
    private long shortId;
    private String name;
    private String avatar;
    private String headwear;
    private String country;
    private String gender;
    private int level;
    private String levelIcon;
    /**
     * Kept as the enum's name rather than the enum, so any string can be stored here.
     */
    private String vipLevel;
    private String vipLevelIcon;
    private String nobleLevel;
    private boolean mystery;
    private List<String> labelList;
    private int age;
    private String bio;
    private List<String> covers;
    private long birthday;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getShortId() {
        return shortId;
    }

    public void setShortId(long shortId) {
        this.shortId = shortId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getHeadwear() {
        return headwear;
    }

    public void setHeadwear(String headwear) {
        this.headwear = headwear;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    /**
     * Null when no level or an unknown name is saved.
     */
    public Vip.Level getVipLevelEnum() {
        try {
            // valueOf is case-sensitive, so a saved name that differs from a constant only in
            // letter case also lands in the catch.
            return vipLevel == null ? null : Vip.Level.valueOf(vipLevel);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String getVipLevel() {
        return vipLevel;
    }

    /**
     * Stores the string unchecked; an unknown name only shows up later, when getVipLevelEnum
     * returns null.
     */
    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setVipLevel(Vip.Level vipLevel) {
        // Stores the enum's name(), the exact form getVipLevelEnum parses back; passing null
        // clears the level.
        this.vipLevel = vipLevel == null ? null : vipLevel.name();
    }

    public String getVipLevelIcon() {
        return vipLevelIcon;
    }

    public void setVipLevelIcon(String vipLevelIcon) {
        this.vipLevelIcon = vipLevelIcon;
    }

    /**
     * Null when no level or an unknown name is saved.
     */
    public Noble.Level getNobleLevelEnum() {
        try {
            // Uses the same exact-name lookup as the VIP getter, against Noble.Level.
            return nobleLevel == null ? null : Noble.Level.valueOf(nobleLevel);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String getNobleLevel() {
        return nobleLevel;
    }

    /**
     * The noble level has only this string setter; getNobleLevelEnum validates it when read.
     */
    public void setNobleLevel(String nobleLevel) {
        this.nobleLevel = nobleLevel;
    }

    public boolean isMystery() {
        return mystery;
    }

    public void setMystery(boolean mystery) {
        this.mystery = mystery;
    }

    public List<String> getLabelList() {
        return labelList;
    }

    /**
     * Stores the given list itself, not a copy.
     */
    public void setLabelList(List<String> labelList) {
        this.labelList = labelList;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public List<String> getCovers() {
        return covers;
    }

    public void setCovers(List<String> covers) {
        this.covers = covers;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }
}
