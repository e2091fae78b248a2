package com.brirovio.dd.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * An anchor recommended after sign-up, with whether it is selected for following.
 */
public class RecommendAnchor {
    @SerializedName("user")
    private UserBase userBase;
    private boolean select;

    public UserBase getUserBase() {
        return userBase;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
