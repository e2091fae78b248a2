package com.brirovio.dd.event;

import java.util.List;

/**
 * Carries the avatars (urls or drawable ids) the match dialog scrolls through.
 */
public class PkMatchSuccessEvent {
    private final List<Object> list;

    public PkMatchSuccessEvent(List<Object> list) {
        this.list = list;
    }

    public List<Object> getList() {
        return list;
    }
}
