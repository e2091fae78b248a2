package com.brirovio.dd.event;

/**
 * Asks the guest to turn the camera on (true) or off in a 1v1 room.
 */
public class ToggleModelEvent {
    public final boolean enabled;

    public ToggleModelEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
