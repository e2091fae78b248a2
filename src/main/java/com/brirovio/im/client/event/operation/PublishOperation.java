/*
 * Records the outcome of a publish together with the id of the message it concerns.
 */
package com.brirovio.im.client.event.operation;

public class PublishOperation extends TopicOperation {
  private final String messageId;

  public PublishOperation(String id, Result result) {
    super("op_publish", result);
    this.messageId = id;
  }

  public String getMessageId() {
    return messageId;
  }
}
