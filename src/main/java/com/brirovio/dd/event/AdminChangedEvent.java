/*
 * Immutable holder of one admin count, fixed by the constructor and read back unchanged.
 */
package com.brirovio.dd.event;

public class AdminChangedEvent {
    private final int adminCount;

    public AdminChangedEvent(int adminCount) {
        this.adminCount = adminCount;
    }

    public int getAdminCount() {
        return adminCount;
    }
}
