package com.brirovio.dd.event;

import com.brirovio.dd.data.model.Gift;

/**
 * Result of sending a gift from the panel opened by from (e.g. "chat").
 */
public class GiftSendEvent {
    private final String from;
    private Gift gift;
    private boolean success;

    public GiftSendEvent(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }

    public Gift getGift() {
        return gift;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
