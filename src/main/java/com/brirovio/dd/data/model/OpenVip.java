/*
 * One VIP purchase option of days and price. select is the only mutable field, so a list can mark
 * the option that is chosen.
 */
package com.brirovio.dd.data.model;

public class OpenVip {
    private int days;
    private int price;
    private boolean select;

    public int getDays() {
        return days;
    }

    public int getPrice() {
        return price;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
