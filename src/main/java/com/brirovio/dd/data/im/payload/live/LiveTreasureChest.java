package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

/**
 * LIVE_TREASURE payload: a treasure chest that opens at the given time (epoch millis). textIn keys
 * the translated title that replaces the text once the chest is open.
 */
public class LiveTreasureChest {

    @SerializedName("icon")
    private String mIcon;

    @SerializedName("openIcon")
    private String mOpenIcon;

    @SerializedName("text")
    private String mText;

    @SerializedName("textIn")
    private String mTextIn;

    @SerializedName("count")
    private int mCount;

    @SerializedName("time")
    private long mTime;

    @SerializedName("jumpUrl")
    private String mJumpUrl;

    public int getCount() {
        return mCount;
    }

    public String getIcon() {
        return mIcon;
    }

    public String getJumpUrl() {
        return mJumpUrl;
    }

    public String getOpenIcon() {
        return mOpenIcon;
    }

    public String getText() {
        return mText;
    }

    public String getTextIn() {
        return mTextIn;
    }

    public long getTime() {
        return mTime;
    }
}
