/*
 * One charge history entry: an amount, a price with its unit, a state and a time. All are strings
 * except amount and time, and none has a setter.
 */
package com.brirovio.dd.data.model;

public class ChargeRecord {
    private long amount;
    private String price;
    private String priceUnit;
    private String state;
    private long time;

    public long getAmount() {
        return amount;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public String getState() {
        return state;
    }

    public long getTime() {
        return time;
    }
}
