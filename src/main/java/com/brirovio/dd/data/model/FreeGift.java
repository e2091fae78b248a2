/*
 * Read-only free-gift counters and the incrLimit flag, exposed through getters with no checks or
 * conversion.
 */
package com.brirovio.dd.data.model;

public class FreeGift {
    private int bagCount;
    private int combo;
    private boolean incrLimit;

    public int getBagCount() {
        return bagCount;
    }

    public int getCombo() {
        return combo;
    }

    public boolean getIncrLimit() {
        return incrLimit;
    }
}
