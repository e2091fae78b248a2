package com.brirovio.dd.event;

/**
 * The follow state of the anchor on screen changed.
 */
public class FollowEvent {
    private final boolean follow;

    public FollowEvent(boolean follow) {
        this.follow = follow;
    }

    public boolean isFollow() {
        return follow;
    }
}
