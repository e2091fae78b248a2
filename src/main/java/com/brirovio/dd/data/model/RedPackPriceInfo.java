package com.brirovio.dd.data.model;

/**
 * A preset red pack: total diamonds and number of shares, with its selected state in the list.
 */
public class RedPackPriceInfo {
    public long amount;
    public long count;
    public boolean select;
}
