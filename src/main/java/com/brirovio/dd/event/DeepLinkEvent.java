package com.brirovio.dd.event;

/**
 * Sticky: a deep link from AppsFlyer that the main screen opens.
 */
public class DeepLinkEvent {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
