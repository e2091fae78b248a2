package com.brirovio.im.client.model;

import com.brirovio.im.client.model.mqtt.topic.TopicName;

import org.eclipse.paho.client.mqttv3.b;

/**
 * Pairs a topic name and MQTT payload with an id. The two-argument constructor fills the id from a
 * library call.
 */
public class ImMessage {
  private final TopicName topic;
  private final b mqttMessage;
  private final String id;

  public ImMessage(TopicName topic, b mqttMessage) {
    this(topic, mqttMessage, org.apache.commons.lang3.o0.O0o(15));
  }

  public b getMqttMessage() {
    return mqttMessage;
  }

  public TopicName getTopic() {
    return topic;
  }

  public String getId() {
    return id;
  }

  public ImMessage(TopicName topic, b mqttMessage, String id) {
    this.topic = topic;
    this.mqttMessage = mqttMessage;
    this.id = id;
  }
}
