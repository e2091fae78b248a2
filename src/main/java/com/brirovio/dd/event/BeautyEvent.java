package com.brirovio.dd.event;

/**
 * Posted when the more-beauty panel opens (true) or is cancelled (false).
 */
public class BeautyEvent {
    private final boolean show;

    public BeautyEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
