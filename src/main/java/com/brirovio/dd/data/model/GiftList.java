/*
 * The gift panel's contents: the account that comes with it and the list of gifts.
 */
package com.brirovio.dd.data.model;

import java.util.List;

public class GiftList {
    private Account account;
    private List<Gift> gifts;

    public Account getAccount() {
        return account;
    }

    public List<Gift> getGifts() {
        return gifts;
    }
}
