/*
 * Holds one shared flag in a public final field.
 */
package com.brirovio.dd.event;

public class ShareStatusEvent {
    public final boolean shared;

    public ShareStatusEvent(boolean shared) {
        this.shared = shared;
    }
}
