package com.brirovio.im.client.model.mqtt.topic;

/**
 * The MQTT topic string a message is sent to or a subscription is made on.
 */
public interface TopicName {
  String getName();
}
