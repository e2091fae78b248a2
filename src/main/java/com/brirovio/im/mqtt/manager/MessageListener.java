package com.brirovio.im.mqtt.manager;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Listener interface to be notified when a new message arrived.
 */
interface MessageListener {
  /**
   * Notify subscribers on message received from topic that subscribed in
   * {@link MqttManager#subscribe(com.brirovio.im.client.model.Topic[])}
   * @param topic topic of the message comes
   * @param message message to be delivered
   */
  void onMessage(String topic, MqttMessage message);
}
