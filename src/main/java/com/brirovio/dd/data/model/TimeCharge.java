package com.brirovio.dd.data.model;

/**
 * A ticket price offered for a paid live room, with its checked state in the price list.
 */
public class TimeCharge {
    private final int price;
    private boolean checked;

    public TimeCharge(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }

    public boolean checked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
