package com.brirovio.dd.data.model;

/**
 * An event bonus in the host's income record.
 */
public class LiveDataBonus {
    private String fromType;
    private String date;
    private long amount;

    public String getFromType() {
        return fromType;
    }

    public String getDate() {
        return date;
    }

    public long getAmount() {
        return amount;
    }
}
