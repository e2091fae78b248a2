/*
 * A named choice with an icon; selected is the only field that can change, so a list can mark
 * picks in place.
 */
package com.brirovio.dd.data.model;

public class CountryTag {
    private String name;
    private String icon;
    private boolean selected;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
