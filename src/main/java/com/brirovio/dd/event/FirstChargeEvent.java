/*
 * Immutable pair of booleans, chargeRequest and success, set together by the constructor and read
 * independently through their getters. No combination is ruled out.
 */
package com.brirovio.dd.event;

public class FirstChargeEvent {
    private final boolean chargeRequest;
    private final boolean success;

    public FirstChargeEvent(boolean chargeRequest, boolean success) {
        this.chargeRequest = chargeRequest;
        this.success = success;
    }

    public boolean isChargeRequest() {
        return chargeRequest;
    }

    public boolean isSuccess() {
        return success;
    }
}
