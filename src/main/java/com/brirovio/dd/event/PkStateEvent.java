package com.brirovio.dd.event;

import com.brirovio.dd.data.model.PkData;

/**
 * A new PK state. For WAIT the payload is the invited PkUser.
 */
public class PkStateEvent {
    private final PkData.State state;
    private final Object payload;

    public PkStateEvent(PkData.State state) {
        this(state, null);
    }

    public PkStateEvent(PkData.State state, Object payload) {
        this.state = state;
        this.payload = payload;
    }

    public PkData.State getState() {
        return state;
    }

    public Object getPayload() {
        return payload;
    }
}
