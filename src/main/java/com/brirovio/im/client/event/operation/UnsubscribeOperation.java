/*
 * Records an unsubscribe outcome; the constructor accepts the topic array but does not keep it.
 */
package com.brirovio.im.client.event.operation;

import com.brirovio.im.client.model.Topic;

public class UnsubscribeOperation extends TopicOperation {
  public UnsubscribeOperation(Topic[] topics, Result result) {
    super("op_unsub_topic", result);
  }
}
