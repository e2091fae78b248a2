package com.brirovio.dd.data.model;

/**
 * A festival or red-pack skin: the URL of its resources and the time it is shown in.
 */
public class Skin {
    private String url;
    private long startTime;
    private long endTime;

    public String getUrl() {
        return url;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
