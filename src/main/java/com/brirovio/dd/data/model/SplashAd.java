/*
 * Holds one splash ad's id, image, jump link, display seconds and time window. Only imageUrl can
 * be replaced after parsing.
 */
package com.brirovio.dd.data.model;

/**
 * A splash ad, shown for showTime seconds while now is between startTime and endTime.
 */
public class SplashAd {
    private String id;
    private String imageUrl;
    private String jumpUrl;
    private int showTime;
    private long startTime;
    private long endTime;

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * The only setter, so the image URL is the one field that can differ from the parsed values.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getShowTime() {
        return showTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
