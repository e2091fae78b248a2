package com.brirovio.dd.data.im.payload.live;

/**
 * Base of the public-screen payloads that are shown as html. The screen sets the image count while
 * it builds the html, so the text view can size that many images.
 */
public class LiveHtml {

    private int mImageCount;

    public int getImageCount() {
        return mImageCount;
    }

    public void setImageCount(int imageCount) {
        mImageCount = imageCount;
    }
}
