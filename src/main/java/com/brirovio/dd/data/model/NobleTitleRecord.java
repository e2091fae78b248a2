/*
 * One past noble title with its time, read-only through getters.
 */
package com.brirovio.dd.data.model;

public class NobleTitleRecord {
    private String title;
    private long time;

    public String getTitle() {
        return title;
    }

    public long getTime() {
        return time;
    }
}
