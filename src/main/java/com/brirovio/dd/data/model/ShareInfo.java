package com.brirovio.dd.data.model;

/**
 * What is shared: the text or link, an image, and for a live room the short id that watermarks
 * the image. imgName is the saved image's file name, set while sharing.
 */
public class ShareInfo {
    public String content;
    public String title;
    public String imageUrl;
    public String imgName;
    public long uid;
    public boolean isLive;
    public String shareItem;

    public ShareInfo() {
    }

    public ShareInfo(String content, String title, long uid, boolean isLive) {
        this.content = content;
        this.title = title;
        this.uid = uid;
        this.isLive = isLive;
    }
}
