/*
 * Wraps a received LiveGift together with the anchor uid so it can be shown as a combo barrage;
 * most getters forward to the gift or to the gift's user. Only the send size is mutable: it starts
 * from the gift's loop count, and a caller can overwrite it later.
 */
package com.brirovio.dd.data.model;

import com.brirovio.dd.data.im.payload.live.LiveGift;

/**
 * A received gift shown as a combo barrage. The sender is "the user", and the send size starts at
 * the gift's loop count, the running total of its combo.
 */
public class GiftCombo {
    private final LiveGift gift;
    private final long anchorUid;
    private long theSendGiftSize;

    public GiftCombo(LiveGift gift, long anchorUid) {
        this.gift = gift;
        this.anchorUid = anchorUid;
        // Copied once here, so later changes to the gift's loop count do not reach this field.
        this.theSendGiftSize = gift.getLoopCount();
    }

    public long getAnchorUid() {
        return anchorUid;
    }

    /**
     * Every user getter calls gift.getUser() each time, so the gift must carry a user, or these
     * calls throw NullPointerException.
     */
    public long getTheUserId() {
        return gift.getUser().getUid();
    }

    public long getTheSendGiftSize() {
        return theSendGiftSize;
    }

    public void setTheSendGiftSize(long theSendGiftSize) {
        this.theSendGiftSize = theSendGiftSize;
    }

    public boolean isMystery() {
        return gift.getUser().isMystery();
    }

    public String getAvatar() {
        return gift.getUser().getAvatar();
    }

    public String getHeadwear() {
        return gift.getUser().getHeadwear();
    }

    public String getAnonymousName() {
        return gift.getUser().getAnonymousName();
    }

    public int getStyle() {
        return gift.getStyle();
    }

    public String getGiftImg() {
        return gift.getIconUrl();
    }

    public int getTimes() {
        return gift.getTimes();
    }

    public boolean isSuperLuck() {
        return gift.isSuperLuck();
    }

    public int getPrizeId() {
        return gift.getPrizeId();
    }

    public String getSlAnimUrl() {
        return gift.getSlAnimUrl();
    }

    public String getPreAnimUrl() {
        return gift.getPreAnimUrl();
    }
}
