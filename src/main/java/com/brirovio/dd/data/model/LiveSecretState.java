package com.brirovio.dd.data.model;

/**
 * The outcome of asking to watch a paid or passworded room: whether it may be watched, the pull
 * URL, and which kind of room it was.
 */
public class LiveSecretState {
    private final boolean on;
    private final String url;
    private final LiveRoomType ticketType;

    public LiveSecretState(boolean on, String url, LiveRoomType ticketType) {
        this.on = on;
        this.url = url;
        this.ticketType = ticketType;
    }

    public boolean on() {
        return on;
    }

    public String getUrl() {
        return url;
    }

    public LiveRoomType getTicketType() {
        return ticketType;
    }
}
