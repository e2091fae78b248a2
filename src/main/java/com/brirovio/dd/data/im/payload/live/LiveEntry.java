/*
 * Extends a chat message with entry-animation data: a full-screen flag, a highlight value and MP4
 * and SVGA URLs. The two URLs are exposed through AnimationUrls, so code that plays animations can
 * treat an entry the same way as a gift.
 */
package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;
import com.brirovio.dd.ui.widget.live.AnimationUrls;

/**
 * ☆・*・o・LIVE HTML TYPE [❤ 直播间进场] o・*・☆
 *
 */

public class LiveEntry extends LiveChat implements AnimationUrls {

    /**
     * Bound to the "fullScreen" key and read through isFull.
     */
    @SerializedName("fullScreen")
    private boolean mFull;

    @SerializedName("highlight")
    private int mHighlight;

    @SerializedName("mp4Url")
    private String mMp4Url;

    @SerializedName("svgaUrl")
    private String mSvgaUrl;

    public int getHighlight() {
        return mHighlight;
    }

    /**
     * Implements AnimationUrls. The value may be null when the payload has no "mp4Url".
     */
    @Override
    public String getMp4Url() {
        return mMp4Url;
    }

    @Override
    public String getSvgaUrl() {
        return mSvgaUrl;
    }

    public boolean isFull() {
        return mFull;
    }

    public void setFull(boolean full) {
        mFull = full;
    }

    public void setHighlight(int highlight) {
        mHighlight = highlight;
    }

    public void setMp4Url(String mp4Url) {
        mMp4Url = mp4Url;
    }

    public void setSvgaUrl(String svgaUrl) {
        mSvgaUrl = svgaUrl;
    }
}
