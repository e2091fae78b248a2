/*
 * Pairs a Paho MQTT message with the topic name to publish it to and a string id. The service logs
 * that id for traceable sends and returns it from sendMessage.
 */
package com.brirovio.im.client.model;

import com.brirovio.im.client.model.mqtt.topic.TopicName;

import org.apache.commons.lang3.RandomStringUtils;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class ImMessage {
  private final TopicName topic;
  private final MqttMessage mqttMessage;
  private final String id;

  public ImMessage(TopicName topic, MqttMessage mqttMessage) {
    // Without an explicit id, RandomStringUtils supplies a random 15-character alphanumeric
    // string; nothing checks ids for uniqueness.
    this(topic, mqttMessage, RandomStringUtils.randomAlphanumeric(15));
  }

  public MqttMessage getMqttMessage() {
    return mqttMessage;
  }

  public TopicName getTopic() {
    return topic;
  }

  public String getId() {
    return id;
  }

  /**
   * Stores the id as given, with no null or format check.
   */
  public ImMessage(TopicName topic, MqttMessage mqttMessage, String id) {
    this.topic = topic;
    this.mqttMessage = mqttMessage;
    this.id = id;
  }
}
