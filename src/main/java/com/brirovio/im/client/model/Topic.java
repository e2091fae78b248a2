/*
 * Value type pairing a topic name with a QoS level, used for subscribe and unsubscribe calls.
 * Equality ignores the letter case of the name, and hashCode folds case the same way. Topics that
 * differ only in case therefore compare equal and hash alike, which keeps them consistent in
 * hash-based collections.
 */
package com.brirovio.im.client.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirovio.im.client.model.mqtt.topic.TopicName;

import java.util.Objects;

public class Topic {
  private final TopicName name;
  private final QoS qos;

  public Topic(TopicName name, QoS qos) {
    this.name = name;
    this.qos = qos;
  }

  @Override public boolean equals(@Nullable Object o) {
    if (! (o instanceof Topic)) {
      return false;
    }

    Topic that = (Topic) o;
    // Compares QoS by numeric level; a null name or qos on either side throws
    // NullPointerException.
    return this.name.getName().equalsIgnoreCase(that.name.getName()) &&
            this.qos.value == that.qos.value;
  }

  @Override public int hashCode() {
    int h = 0;
    for (char c : name.getName().toCharArray()) {
      // Mapping each char through upper then lower case matches how equalsIgnoreCase compares
      // characters, e.g. "News" and "NEWS" both fold to n, e, w, s and get the same h.
      h = 31 * h + Character.toLowerCase(Character.toUpperCase(c));
    }
    // Combines the folded name hash with the QoS level, so the same name at different levels
    // usually hashes differently.
    return Objects.hash(h, qos.value);
  }

  public QoS getQos() {
    return qos;
  }

  public TopicName getName() {
    return name;
  }

  @NonNull
  @Override
  public String toString() {
    return String.format("Topic: %s, QoS: %d", name.getName(), qos.value);
  }
}
