/*
 * Wraps the room key string given at construction; the key cannot change afterwards.
 */
package com.brirovio.dd.data.model;

/**
 * The host's room number.
 */
public class LiveRoomId {
    private String roomKey;

    public LiveRoomId(String roomKey) {
        this.roomKey = roomKey;
    }

    public String getRoomKey() {
        return roomKey;
    }
}
