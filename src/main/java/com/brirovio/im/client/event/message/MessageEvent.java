package com.brirovio.im.client.event.message;

import com.brirovio.im.client.event.ImEvent;

/**
 * An incoming message event. The topic is fixed, but the content can be replaced after creation.
 */
public abstract class MessageEvent extends ImEvent {
  private String content;
  private final String topic;

  protected MessageEvent(String name, String topic, String content) {
    super(name);
    this.topic = topic;
    this.content = content;
  }

  public String getContent() {
    return content;
  }

  public String getTopic() {
    return topic;
  }

  public void setContent(String content) {
    this.content = content;
  }
}
