/*
 * Immutable pair of flags, fromUser and launchUpdate, held in public final fields and set together
 * by the constructor.
 */
package com.brirovio.dd.event;

public class VersionCheckEvent {
    public final boolean fromUser;
    public final boolean launchUpdate;

    public VersionCheckEvent(boolean fromUser, boolean launchUpdate) {
        this.fromUser = fromUser;
        this.launchUpdate = launchUpdate;
    }
}
