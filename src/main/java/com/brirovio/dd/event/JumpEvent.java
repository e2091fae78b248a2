package com.brirovio.dd.event;

/**
 * Sticky: the page a notification or a launch link asked to open.
 */
public class JumpEvent {
    private String jumpUrl;

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
