/*
 * Immutable holder of an untyped payload, so a reader has to check its type and cast it.
 */
package com.brirovio.dd.event;

public class LiveFinishEvent {
    private final Object payload;

    public LiveFinishEvent(Object payload) {
        this.payload = payload;
    }

    public Object getPayload() {
        return payload;
    }
}
