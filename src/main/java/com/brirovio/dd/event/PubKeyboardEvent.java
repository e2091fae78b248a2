/*
 * Immutable holder of one show flag, set at construction and read through isShow.
 */
package com.brirovio.dd.event;

public class PubKeyboardEvent {
    private final boolean show;

    public PubKeyboardEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
