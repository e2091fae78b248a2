package com.brirovio.dd.event;

import com.brirovio.dd.data.model.DressUpList;

public class BuySuccessEvent {
    private final DressUpList data;
    private final int position;

    public BuySuccessEvent(DressUpList data, int position) {
        this.data = data;
        this.position = position;
    }

    public DressUpList getData() {
        return data;
    }

    public int getPosition() {
        return position;
    }
}
