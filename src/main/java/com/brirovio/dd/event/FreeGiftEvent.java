package com.brirovio.dd.event;

/**
 * Carries the number of free gifts just bought.
 */
public class FreeGiftEvent {
    private final int freeGift;

    public FreeGiftEvent(int freeGift) {
        this.freeGift = freeGift;
    }

    public int getFreeGift() {
        return freeGift;
    }
}
