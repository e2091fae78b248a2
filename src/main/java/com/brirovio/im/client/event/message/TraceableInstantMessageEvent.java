/*
 * Message event that also carries an immutable id alongside the topic and the replaceable content
 * held by its base.
 */
package com.brirovio.im.client.event.message;

public class TraceableInstantMessageEvent extends MessageEvent {
  private final String id;

  public TraceableInstantMessageEvent(String id, String topic, String content) {
    super("msg_traceable_instant_message", topic, content);
    this.id = id;
  }

  public String getId() {
    return id;
  }
}
