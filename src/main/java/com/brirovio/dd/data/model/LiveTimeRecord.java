package com.brirovio.dd.data.model;

/**
 * A day of live time: the duration in timeUnit, and the valid days it earned.
 */
public class LiveTimeRecord {
    private String date;
    private long duration;
    private String timeUnit;
    private int validDate;

    public String getDate() {
        return date;
    }

    public long getDuration() {
        return duration;
    }

    public String getTimeUnit() {
        return timeUnit;
    }

    public int getValidDate() {
        return validDate;
    }
}
