/*
 * Immutable wrapper around one Gift, stored as passed, null included, and returned by getGift.
 */
package com.brirovio.dd.event;

import com.brirovio.dd.data.model.Gift;

public class GiftSelectEvent {
    private final Gift gift;

    public GiftSelectEvent(Gift gift) {
        this.gift = gift;
    }

    public Gift getGift() {
        return gift;
    }
}
