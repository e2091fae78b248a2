package com.brirovio.im.client.event.message;

/**
 * A plain incoming message, named msg_instant_message.
 */
public class InstantMessageEvent extends MessageEvent {
  public InstantMessageEvent(String sender, String content) {
    super("msg_instant_message", sender, content);
  }
}
