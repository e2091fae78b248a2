package com.brirovio.dd.data.im.payload.chat;

import com.google.gson.annotations.SerializedName;

/**
 * USER_LEVEL_UP payload: the user's new level.
 */
public class ChatUserLevelUp {
    @SerializedName("level")
    private int mLevel;

    public int getLevel() {
        return mLevel;
    }
}
