/*
 * Immutable holder of one start flag, fixed at construction and read through isStart.
 */
package com.brirovio.dd.event;

public class FullScreenPreviewEvent {
    private final boolean start;

    public FullScreenPreviewEvent(boolean start) {
        this.start = start;
    }

    public boolean isStart() {
        return start;
    }
}
