/*
 * Seven named constants with no fields; their ordinals run from zero in declaration order.
 */
package com.brirovio.dd.data.model;

public enum LiveItems {
    TRUMP,
    TRUMP_LIVE,
    TRUMP_WORLD,
    RECOMMEND_CARD,
    RECOMMEND_CARD_F,
    RED_PACKET,
    RED_PACK
}
