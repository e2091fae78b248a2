package com.brirovio.dd.event;

import com.brirovio.dd.data.im.payload.PayloadType;

/**
 * The last customer-service message, reported by the web page. It is saved as a text message, so
 * extra (the image url of a chat message) stays empty.
 */
public class LastMessageEvent {
    public final String avatar;
    public final String name;
    public final String content;
    public final String time;
    public final String extra = "";
    public final PayloadType payloadType = PayloadType.USER_TEXT;

    public LastMessageEvent(String avatar, String name, String content, String time) {
        this.avatar = avatar;
        this.name = name;
        this.content = content;
        this.time = time;
    }
}
