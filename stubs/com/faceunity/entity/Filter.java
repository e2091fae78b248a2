// Stand-in for the FaceUnity demo module's filter entity (unpublished): a named filter, its level and whether it is the chosen one.
package com.faceunity.entity;

public class Filter {
    private String name;
    private int iconRes;
    private int descRes;
    private float level;
    private boolean selected;

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getDescRes() {
        return descRes;
    }

    public float getLevel() {
        return level;
    }

    public void setLevel(float level) {
        this.level = level;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
