/*
 * Records a subscribe outcome with the topic array it covered, and lets callers test whether it
 * matches a given array.
 */
package com.brirovio.im.client.event.operation;

import com.brirovio.im.client.model.Topic;

import java.util.Arrays;

public class SubscribeOperation extends TopicOperation {
  private final Topic[] topics;

  public SubscribeOperation(Topic[] topics, Result result) {
    super("op_sub_topic", result);
    this.topics = topics;
  }

  public boolean matchesTopics(Topic[] topics) {
    // Arrays.equals compares element by element with Topic.equals, so order and length must match,
    // name case is ignored, and two null arrays match.
    return Arrays.equals(this.topics, topics);
  }
}
