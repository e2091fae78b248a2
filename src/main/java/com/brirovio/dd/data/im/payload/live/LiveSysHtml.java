package com.brirovio.dd.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

/**
 * LIVE_SYS_HTML payload: a system line already formatted as html.
 */
public class LiveSysHtml {

    @SerializedName("text")
    public String text;

    /**
     * Number of images in the html, so the text view can size them.
     */
    @SerializedName("iconCount")
    public int iconCount;

    @SerializedName("jumpUrl")
    public String jumpUrl;
}
