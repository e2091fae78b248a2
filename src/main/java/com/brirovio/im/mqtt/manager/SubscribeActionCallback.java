/*
 * Reports the results of MQTT subscribe, unsubscribe and publish operations. The class extends
 * MqttTaskDispatcher and overrides six result hooks. Each hook posts to ImLog with
 * OperationEvent.Result SUCCESS or FAIL, and the failure hooks also write to Logcat with the
 * throwable. The constructor passes the manager and options to the superclass unchanged.
 */
package com.brirovio.im.mqtt.manager;

import android.util.Log;

import androidx.annotation.Nullable;

import com.brirovio.im.log.ImLog;
import com.brirovio.im.client.MessageOptions;
import com.brirovio.im.client.event.OperationEvent;
import com.brirovio.im.client.model.ImMessage;
import com.brirovio.im.client.model.Topic;

import java.util.Arrays;

public class SubscribeActionCallback extends MqttTaskDispatcher {

    private static final String TAG = SubscribeActionCallback.class.getName();

    public SubscribeActionCallback(MqttManager mqttManager, MessageOptions actionOptions) {
        super(mqttManager, actionOptions);
    }

    @Override
    void onSubscribed(Topic[] topics) {
        String.format("Subscribe succeeded, topics: %s", Arrays.toString(topics));
        // The topics array goes to ImLog unchanged, so listeners receive the same topics the
        // operation used.
        ImLog.postSubscribeResult(topics, OperationEvent.Result.SUCCESS);
    }

    @Override
    void onUnsubscribeFailed(Topic[] topics, @Nullable Throwable exception) {
        // exception may be null. Log.e accepts a null throwable and then logs only the message.
        Log.e(TAG, String.format("Unsubscribe failed, topics: %s", Arrays.toString(topics)),
            exception);
        ImLog.postUnsubscribeResult(topics, OperationEvent.Result.FAIL);
    }

    @Override
    void onPublishFailed(ImMessage message, @Nullable Throwable exception) {
        // Dereferences the message's topic and MQTT message, and decodes the payload with the
        // default charset for the log line.
        Log.e(TAG,
            String.format("Publish failed, topic: %s, message: %s", message.getTopic().getName(),
                new String(message.getMqttMessage().getPayload())), exception);
        ImLog.postPublishResult(message, OperationEvent.Result.FAIL);
    }

    @Override
    void onPublished(ImMessage message) {
        String.format("Publish succeeded, topic: %s, message: %s", message.getTopic().getName(),
            new String(message.getMqttMessage().getPayload()));
        // Posts the same ImMessage that was published, letting listeners match the result to the
        // message they sent.
        ImLog.postPublishResult(message, OperationEvent.Result.SUCCESS);
    }

    @Override
    void onUnsubscribed(Topic[] topics) {
        String.format("Unsubscribe succeeded, topics: %s", Arrays.toString(topics));
        ImLog.postUnsubscribeResult(topics, OperationEvent.Result.SUCCESS);
    }

    @Override
    void onSubscribeFailed(Topic[] topics, @Nullable Throwable exception) {
        Log.e(TAG, String.format("Subscribe failed, topics: %s", Arrays.toString(topics)),
            exception);
        // Same failure pattern as unsubscribe: the error goes to Logcat with the topics, then FAIL
        // goes to ImLog.
        ImLog.postSubscribeResult(topics, OperationEvent.Result.FAIL);
    }

}
