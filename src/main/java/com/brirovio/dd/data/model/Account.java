/*
 * Holds two long balances, bean and jewel, which are read only through their getters.
 */
package com.brirovio.dd.data.model;

public class Account {
    private long bean;
    private long jewel;

    public long getBean() {
        return bean;
    }

    public long getJewel() {
        return jewel;
    }
}
