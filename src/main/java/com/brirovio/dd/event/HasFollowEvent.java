/*
 * Holds one hasFollow flag in a public final field.
 */
package com.brirovio.dd.event;

public class HasFollowEvent {
    public final boolean hasFollow;

    public HasFollowEvent(boolean hasFollow) {
        this.hasFollow = hasFollow;
    }
}
