package com.brirovio.dd.event;

/**
 * The guest turned the video on or off.
 */
public class GuestVideoEvent {
    public final boolean enabled;

    public GuestVideoEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
