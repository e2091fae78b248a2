package com.brirovio.dd.event;

/**
 * Result of a Google Play purchase: the item was already owned, or the purchase was consumed.
 */
public class PurchaseEvent {
    private final PurchaseState state;

    public PurchaseEvent(PurchaseState state) {
        this.state = state;
    }

    public PurchaseState getState() {
        return state;
    }

    public enum PurchaseState {
        OWNED, COMPETED
    }
}
