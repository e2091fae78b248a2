/*
 * Read-only data for a face effect, with getters only. No value is checked or converted, so keep
 * reaches callers as a raw count of seconds, and a zero maxFace or keep passes through unchanged.
 */
package com.brirovio.dd.data.model;

/**
 * A face effect; keep is its display time in seconds.
 */
public class EffectBundle {
    private String name;
    private String url;
    private String icon;
    private String desc;
    private int maxFace;
    private int type;
    private int keep;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }

    public String getDesc() {
        return desc;
    }

    public int getMaxFace() {
        return maxFace;
    }

    public int getType() {
        return type;
    }

    public int getKeep() {
        return keep;
    }
}
