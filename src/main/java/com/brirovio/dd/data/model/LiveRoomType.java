/*
 * The five kinds of live room, from public to one-to-one.
 */
package com.brirovio.dd.data.model;

public enum LiveRoomType {
    PUBLIC, PASSPHRASE, PRICE, PRICE_IN_PERIOD, LIVE_1V1
}
