/*
 * Immutable holder of one remind flag, set at construction and read through shouldRemind.
 */
package com.brirovio.dd.event;

public class NotificationOpenRemindEvent {
    private final boolean remind;

    public NotificationOpenRemindEvent(boolean remind) {
        this.remind = remind;
    }

    public boolean shouldRemind() {
        return remind;
    }
}
