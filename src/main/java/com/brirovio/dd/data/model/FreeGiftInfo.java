/*
 * Free-gift purchase data. bean and remainingTimes have setters, so they can be updated in place;
 * price and buyCount keep the values the object was populated with.
 */
package com.brirovio.dd.data.model;

public class FreeGiftInfo {
    private long bean;
    private int price;
    private int remainingTimes;
    private int buyCount;

    public long getBean() {
        return bean;
    }

    public void setBean(long bean) {
        this.bean = bean;
    }

    public int getPrice() {
        return price;
    }

    public int getRemainingTimes() {
        return remainingTimes;
    }

    public void setRemainingTimes(int remainingTimes) {
        this.remainingTimes = remainingTimes;
    }

    public int getBuyCount() {
        return buyCount;
    }
}
