/*
 * Immutable pair of long ids, targetUid and giftId, exposed as public final fields.
 */
package com.brirovio.dd.event;

public class GiftPanelEvent {
    public final long targetUid;
    public final long giftId;

    public GiftPanelEvent(long targetUid, long giftId) {
        this.targetUid = targetUid;
        this.giftId = giftId;
    }
}
