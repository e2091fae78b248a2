/*
 * Immutable holder of one firstCharge flag, set at construction and read through isFirstCharge.
 */
package com.brirovio.dd.event;

public class FirstChargeStateEvent {
    private final boolean firstCharge;

    public FirstChargeStateEvent(boolean firstCharge) {
        this.firstCharge = firstCharge;
    }

    public boolean isFirstCharge() {
        return firstCharge;
    }
}
