/*
 * One kind of received gift, with its name, icon url and how many were received. It is read-only.
 */
package com.brirovio.dd.data.model;

public class GiftReceive {
    private String name;
    private String iconUrl;
    private long count;

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public long getCount() {
        return count;
    }
}
