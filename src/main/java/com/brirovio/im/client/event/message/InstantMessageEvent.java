/*
 * Message event with its own fixed name and no data beyond the topic and content held by its base.
 */
package com.brirovio.im.client.event.message;

public class InstantMessageEvent extends MessageEvent {
  public InstantMessageEvent(String topic, String content) {
    super("msg_instant_message", topic, content);
  }
}
