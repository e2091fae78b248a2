package com.brirovio.dd.data.model;

/**
 * Asks whether an anchor's turntable is on, or with showTip switches it; valid is the answer.
 */
public class TurntableValid {
    public long anchorId;
    public Boolean showTip;
    public boolean valid;

    public TurntableValid(long anchorId) {
        this.anchorId = anchorId;
    }

    public TurntableValid(long anchorId, boolean showTip) {
        this.anchorId = anchorId;
        this.showTip = showTip;
    }
}
