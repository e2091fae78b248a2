/*
 * Collects the host's go-live choices in one mutable object that callers fill through setters and
 * read back through getters. Nothing validates the values, so an empty title, a null cover or a
 * zero price passes through unchanged.
 */
package com.brirovio.dd.data.model;

/**
 * What the host chose before going live.
 */
public class LiveOnConfig {
    private String streamName;
    private String title;
    private String tag;
    private String cover;
    private String coverTagId;
    private boolean remindFans;
    private boolean checkName;
    private boolean isPrivate;
    private boolean secret1v1;
    /**
     * Stored as given, independently of isPrivate and secret1v1; no check here ties a password to
     * any particular kind of room.
     */
    private String pwd;
    private int price;
    /**
     * Unlike the other fields it has no setter, so a new instance keeps 0 here unless the object
     * is populated from outside this class.
     */
    private int priceInPeriod;

    public String getStreamName() {
        return streamName;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCoverTagId() {
        return coverTagId;
    }

    public void setCoverTagId(String coverTagId) {
        this.coverTagId = coverTagId;
    }

    /**
     * This getter drops the is prefix that the other boolean getters use, so code looking for
     * isRemindFans will not find it.
     */
    public boolean remindFans() {
        return remindFans;
    }

    public void setRemindFans(boolean remindFans) {
        this.remindFans = remindFans;
    }

    public boolean isCheckName() {
        return checkName;
    }

    public void setCheckName(boolean checkName) {
        this.checkName = checkName;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public boolean isSecret1v1() {
        return secret1v1;
    }

    public void setSecret1v1(boolean secret1v1) {
        this.secret1v1 = secret1v1;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPriceInPeriod() {
        return priceInPeriod;
    }
}
