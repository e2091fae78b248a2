package com.brirovio.im.client.event.operation;

/**
 * The outcome of publishing one message, reported as success or failure.
 */
public class PublishOperation extends TopicOperation {
  public PublishOperation(String id, Result result) {
    super("op_publish", result);
  }
}
