// Stand-in for the FaceUnity demo module's sticker entity (unpublished): a sticker bundle, where it is and its download state (1 built in, 2 not downloaded, 3 downloaded, 4 downloading).
package com.faceunity.entity;

public class Effect {
    private final String name;
    private String path;
    private final int maxFace;
    private final int type;
    private int state;
    private final String iconUrl;
    private final String desc;
    private int iconRes;
    private int descRes;

    public Effect(String name, String path, int maxFace, int type, int state, String iconUrl, String desc) {
        this.name = name;
        this.path = path;
        this.maxFace = maxFace;
        this.type = type;
        this.state = state;
        this.iconUrl = iconUrl;
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getMaxFace() {
        return maxFace;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDesc() {
        return desc;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getDescRes() {
        return descRes;
    }
}
