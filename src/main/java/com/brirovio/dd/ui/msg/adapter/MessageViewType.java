/*
 * Lists the kinds of message row, mostly split by whether the sender is self or others.
 */
package com.brirovio.dd.ui.msg.adapter;

public enum MessageViewType {
    OFFICIAL,
    OFFICIAL_BROADCAST,
    TEXT_SELF,
    TEXT_OTHERS,
    GIFT_SELF,
    GIFT_OTHERS,
    IMG_SELF,
    IMG_OTHERS,
    TEXT_SYS_TIPS;
}
