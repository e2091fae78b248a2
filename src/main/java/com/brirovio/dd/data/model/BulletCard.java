/*
 * Read-only bullet card counts, paid and free, with a price, all ints.
 */
package com.brirovio.dd.data.model;

public class BulletCard {
    private int count;
    private int freeCount;
    private int price;

    public int getCount() {
        return count;
    }

    public int getFreeCount() {
        return freeCount;
    }

    public int getPrice() {
        return price;
    }
}
