package com.brirovio.dd.event;

/**
 * Posted when the viewer joined (true) or left (false) the guest waiting list.
 */
public class GuestJoinEvent {
    private final boolean joined;

    public GuestJoinEvent(boolean joined) {
        this.joined = joined;
    }

    public boolean isJoined() {
        return joined;
    }
}
