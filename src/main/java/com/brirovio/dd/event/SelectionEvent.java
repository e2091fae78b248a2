/*
 * Immutable holder of one reload flag, exposed through shouldReload rather than a get or is
 * method.
 */
package com.brirovio.dd.event;

public class SelectionEvent {
    private final boolean reload;

    public SelectionEvent(boolean reload) {
        this.reload = reload;
    }

    public boolean shouldReload() {
        return reload;
    }
}
