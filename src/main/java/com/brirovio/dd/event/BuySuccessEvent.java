/*
 * Immutable pair of a DressUpList item and an int quantity, both fixed at construction. Neither is
 * checked, so the item may be null and the quantity zero.
 */
package com.brirovio.dd.event;

import com.brirovio.dd.data.model.DressUpList;

public class BuySuccessEvent {
    private final DressUpList data;
    private final int quantity;

    public BuySuccessEvent(DressUpList data, int quantity) {
        this.data = data;
        this.quantity = quantity;
    }

    public DressUpList getData() {
        return data;
    }

    public int getQuantity() {
        return quantity;
    }
}
