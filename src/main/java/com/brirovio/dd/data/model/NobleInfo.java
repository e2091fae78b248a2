package com.brirovio.dd.data.model;

/**
 * The user's noble state. name is a Noble.Level name, blank when no level is owned; days and
 * price describe the offer to buy one.
 */
public class NobleInfo {
    private String name;
    private long value;
    private long nextValue;
    private long keepValue;
    private long expire;
    private int days;
    private long price;

    public String getName() {
        return name;
    }

    public long getValue() {
        return value;
    }

    public long getNextValue() {
        return nextValue;
    }

    public long getKeepValue() {
        return keepValue;
    }

    public long getExpire() {
        return expire;
    }

    public int getDays() {
        return days;
    }

    public long getPrice() {
        return price;
    }
}
