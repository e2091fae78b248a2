/*
 * The guests of a live, kept as two separate lists: users already connected and users still
 * waiting.
 */
package com.brirovio.dd.data.model;

import java.util.List;

public class GuestList {
    private List<UserBase> connectedUsers;
    private List<UserBase> waitingUsers;

    public List<UserBase> getConnectedUsers() {
        return connectedUsers;
    }

    public List<UserBase> getWaitingUsers() {
        return waitingUsers;
    }
}
