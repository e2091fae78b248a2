/*
 * Holds a user's chat price and whether chat is subscribed, both read-only.
 */
package com.brirovio.dd.data.model;

public class SimpleUserInfo {
    private int chatPrice;
    private boolean chatSubscribe;

    public int getChatPrice() {
        return chatPrice;
    }

    public boolean isChatSubscribe() {
        return chatSubscribe;
    }
}
