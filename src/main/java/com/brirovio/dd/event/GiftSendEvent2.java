/*
 * Holds one Gift in a public final field, set at construction.
 */
package com.brirovio.dd.event;

import com.brirovio.dd.data.model.Gift;

public class GiftSendEvent2 {
    public final Gift gift;

    public GiftSendEvent2(Gift gift) {
        this.gift = gift;
    }
}
