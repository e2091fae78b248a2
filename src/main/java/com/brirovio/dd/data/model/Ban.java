/*
 * Holds one long time value, which is read only through getTime.
 */
package com.brirovio.dd.data.model;

public class Ban {
    private long time;

    public long getTime() {
        return time;
    }
}
