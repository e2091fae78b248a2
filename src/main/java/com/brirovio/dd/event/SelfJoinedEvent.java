/*
 * Immutable holder of one joined flag, fixed at construction and read through isJoined.
 */
package com.brirovio.dd.event;

public class SelfJoinedEvent {
    private final boolean joined;

    public SelfJoinedEvent(boolean joined) {
        this.joined = joined;
    }

    public boolean isJoined() {
        return joined;
    }
}
