package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

/**
 * LIVE_LIVE_LEVEL_UP payload: the anchor and the level reached.
 */
public class AnchorLevelUp {

    @SerializedName("user")
    private LiveUser mUser;

    @SerializedName("level")
    private int mLevel;

    public int getLevel() {
        return mLevel;
    }

    public LiveUser getUser() {
        return mUser;
    }
}
