/*
 * Immutable holder of an untyped Object payload, whose type has to be checked before any cast.
 */
package com.brirovio.dd.event;

public class PkOpponentFollowEvent {
    private final Object payload;

    public PkOpponentFollowEvent(Object payload) {
        this.payload = payload;
    }

    public Object getPayload() {
        return payload;
    }
}
