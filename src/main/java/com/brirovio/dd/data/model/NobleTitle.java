package com.brirovio.dd.data.model;

/**
 * The noble's custom title and the diamond price of changing it; a blank title means none is set.
 */
public class NobleTitle {
    private String title;
    private long price;

    public String getTitle() {
        return title;
    }

    public long getPrice() {
        return price;
    }
}
