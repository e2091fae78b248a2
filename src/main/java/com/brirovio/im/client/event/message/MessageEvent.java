package com.brirovio.im.client.event.message;

import com.brirovio.im.client.event.ImEvent;

/**
 * An incoming message event. The sender is fixed, but the content can be replaced after creation.
 */
public abstract class MessageEvent extends ImEvent {
  private String content;
  private final String sender;

  protected MessageEvent(String name, String sender, String content) {
    super(name);
    this.sender = sender;
    this.content = content;
  }

  public String getContent() {
    return content;
  }

  public String getSender() {
    return sender;
  }

  public void setContent(String content) {
    this.content = content;
  }
}
