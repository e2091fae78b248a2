package com.brirovio.dd.event;

import com.brirovio.dd.data.model.Anchor;
import java.util.List;

/**
 * Sticky: the anchor list a live room was opened from, for swiping to the next room.
 */
public class AnchorListEvent {
    private final List<Anchor> anchors;
    private final int pageIndex;

    public AnchorListEvent(List<Anchor> anchors, int pageIndex) {
        this.anchors = anchors;
        this.pageIndex = pageIndex;
    }

    public List<Anchor> getAnchors() {
        return anchors;
    }

    public int getPageIndex() {
        return pageIndex;
    }
}
