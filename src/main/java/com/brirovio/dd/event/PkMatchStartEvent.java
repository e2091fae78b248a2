/*
 * Immutable holder of one heart flag, fixed at construction and read through isHeart.
 */
package com.brirovio.dd.event;

public class PkMatchStartEvent {
    private final boolean heart;

    public PkMatchStartEvent(boolean heart) {
        this.heart = heart;
    }

    public boolean isHeart() {
        return heart;
    }
}
