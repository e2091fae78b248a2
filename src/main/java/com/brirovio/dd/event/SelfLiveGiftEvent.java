package com.brirovio.dd.event;

import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.live.LiveGift;

/**
 * A gift the local user sent, shown before the server echoes it.
 */
public class SelfLiveGiftEvent {
    private final PayloadWrapper<LiveGift> wrapper;

    public SelfLiveGiftEvent(PayloadWrapper<LiveGift> wrapper) {
        this.wrapper = wrapper;
    }

    public PayloadWrapper<LiveGift> getWrapper() {
        return wrapper;
    }
}
