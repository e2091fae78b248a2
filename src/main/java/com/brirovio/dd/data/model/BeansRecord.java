/*
 * Read-only beans record with a title, a time and a count, exposed through getters only.
 */
package com.brirovio.dd.data.model;

public class BeansRecord {
    private String title;
    private long time;
    private long count;

    public String getTitle() {
        return title;
    }

    public long getTime() {
        return time;
    }

    public long getCount() {
        return count;
    }
}
