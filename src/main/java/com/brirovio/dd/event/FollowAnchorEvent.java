/*
 * Immutable holder of one followed flag, fixed by the constructor and read through isFollowed.
 */
package com.brirovio.dd.event;

public class FollowAnchorEvent {
    private final boolean followed;

    public FollowAnchorEvent(boolean followed) {
        this.followed = followed;
    }

    public boolean isFollowed() {
        return followed;
    }
}
