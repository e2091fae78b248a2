/*
 * Immutable holder of one black flag, set at construction and read through isBlack.
 */
package com.brirovio.dd.event;

public class BlackStatusEvent {
    private final boolean black;

    public BlackStatusEvent(boolean black) {
        this.black = black;
    }

    public boolean isBlack() {
        return black;
    }
}
