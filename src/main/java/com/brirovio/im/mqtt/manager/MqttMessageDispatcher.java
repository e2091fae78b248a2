/*
 * Process-wide entry point that hands incoming MQTT messages to one MessageQueueWorker.
 * getInstance lazily creates the single dispatcher, using double-checked locking on a volatile
 * field. deliver forwards each message to the worker and logs any exception the worker throws.
 */
package com.brirovio.im.mqtt.manager;

import android.util.Log;

import com.google.common.base.Predicate;

import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttMessage;

class MqttMessageDispatcher {

    private static final String TAG = MqttMessageDispatcher.class.getName();

    private final MessageListener processor;
    private static volatile MqttMessageDispatcher instance;

    private MqttMessageDispatcher(List<Predicate<String>> filters) {
        this.processor = new MessageQueueWorker(filters);
    }

    /**
     * filters is used only when the instance is first created. Later calls return the existing
     * dispatcher and ignore their argument.
     */
    static MqttMessageDispatcher getInstance(List<Predicate<String>> filters) {
        if (instance == null) {
            synchronized (MqttMessageDispatcher.class) {
                if (instance == null) {
                    instance = new MqttMessageDispatcher(filters);
                }
            }
        }

        return instance;
    }

    void deliver(final String topic, final MqttMessage message) {
        String.format("Receive message, topic: %s, message: %s, qos: %d", topic,
            new String(message.getPayload()), message.getQos());

        try {
            processor.onMessage(topic, message);
        } catch (Exception e) {
            // The payload is decoded again with the default charset for the log line, and the
            // message is not retried.
            Log.e(TAG,
                String.format("Processor raised error while processing topic: %s, payload: %s",
                    topic, new String(message.getPayload())), e);
        }
    }

}
