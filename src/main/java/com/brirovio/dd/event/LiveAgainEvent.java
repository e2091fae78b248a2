package com.brirovio.dd.event;

/**
 * Asks to start a new live after the last one finished.
 */
public class LiveAgainEvent {
    public final boolean is1v1;

    public LiveAgainEvent(boolean is1v1) {
        this.is1v1 = is1v1;
    }
}
