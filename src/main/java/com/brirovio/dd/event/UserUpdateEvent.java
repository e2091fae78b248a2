package com.brirovio.dd.event;

/**
 * The chat with uid was read.
 */
public class UserUpdateEvent {
    public final long uid;

    public UserUpdateEvent(long uid) {
        this.uid = uid;
    }
}
