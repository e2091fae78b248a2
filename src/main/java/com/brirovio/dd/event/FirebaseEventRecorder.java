package com.brirovio.dd.event;

/**
 * Posted when the local user joined the RTC channel of a guest or 1v1 session.
 */
public class FirebaseEventRecorder {
    public final boolean oneOnOne;

    public FirebaseEventRecorder(boolean oneOnOne) {
        this.oneOnOne = oneOnOne;
    }
}
