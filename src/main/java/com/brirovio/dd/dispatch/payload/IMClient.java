/*
 * Connects, disconnects and sends through the ImService singleton. connect loads stored IMSettings
 * and passes ImService the application context, a SessionSpec for the base URL's /cgi/im/get/url
 * path with up to 3 retries, credential and timing options, and a topic filter set. disconnect
 * goes through TopicSubscriber before forcing ImService down. Text goes sendText →
 * sendTextMaybeEncrypted → sendMessage, which wraps the bytes in a Paho MqttMessage and returns
 * ImService's result, or null on null input or a caught exception.
 */
package com.brirovio.dd.dispatch.payload;

import android.content.Context;

import com.google.gson.Gson;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.data.model.IMSettings;
import com.brirovio.dd.data.model.manager.UrlManager;
import com.brirovio.dd.data.repository.IMSettingsRepo;
import com.brirovio.dd.im.topic.TopicSubscriber;
import com.brirovio.dd.payload.ScUtil;
import com.brirovio.app.util.Logger2;
import com.brirovio.im.client.MessageOptions;
import com.brirovio.im.client.SessionSpec;
import com.brirovio.im.client.TopicFilters;
import com.brirovio.im.client.model.ImMessage;
import com.brirovio.im.client.model.QoS;
import com.brirovio.im.client.model.mqtt.topic.TopicName;

import org.eclipse.paho.client.mqttv3.MqttMessage;

public class IMClient {
    public static void connect(Context context) {
        IMSettings settings = new IMSettingsRepo().load();
        // Without stored settings nothing is initialized and no error is reported.
        if (settings != null) {
            com.brirovio.im.client.ImService.getInstance().initialize(context.getApplicationContext(),
                    createUrlRequest(),
                    buildConnectOptions(settings),
                    createTopicFilters());
        }
    }

    public static String sendMessage(TopicName topicName, byte[] content, boolean retain, QoS qos) {
        if (topicName == null || content == null) {
            return null;
        }
        MqttMessage message = new MqttMessage(content);
        // qos must be non-null, and its ordinal is used as the MQTT level, which Paho's setQos
        // accepts only as 0, 1 or 2; this runs before the try, so its exceptions reach the caller.
        message.setQos(qos.ordinal());

        ImMessage imMessage = new ImMessage(topicName, message);
        try {
            Gson gson = new Gson();
            Logger2.logDebug("IMClient", "send msg:" + gson.toJson(imMessage));
            return com.brirovio.im.client.ImService.getInstance().sendMessage(imMessage, retain);
        } catch (Exception e) {
            // A failed send is only logged, so the caller gets the same null as for a null topic
            // or content.
            Logger2.logDebug("IMClient", e.getMessage());
        }
        return null;
    }

    private static SessionSpec createUrlRequest() {
        SessionSpec options = new SessionSpec(UrlManager.getInstance().getBaseUrl() + "/cgi/im/get/url");
        options.setMaxRetries(3);
        return options;
    }

    private static MessageOptions buildConnectOptions(IMSettings params) {
        MessageOptions options = new MessageOptions(params.getUsername(),
                params.getPwd(),
                params.getClientId());
        options.setTimeoutSeconds(5L);
        options.setKeepAlive(15_000L);
        options.setRetryIntervalMillis(10000L);
        return options;
    }

    public static void disconnect() {
        try {
            // A throw in any step skips the later ones, forceDisconnect included, and is only
            // logged.
            TopicSubscriber.unsubscribeSession();
            TopicSubscriber.clear();
            com.brirovio.im.client.ImService.getInstance().forceDisconnect();
        } catch (Exception e) {
            Logger2.logDebug("IMClient", e.getMessage());
        }
    }

    private static TopicFilters createTopicFilters() {
        TopicFilters filters = new TopicFilters();
        // The only filter returns false for every topic; TopicFilters decides what a false result
        // does.
        filters.addFilter(topic -> false);
        return filters;
    }

    public static String sendText(TopicName topic, String message) {
        return sendTextMaybeEncrypted(topic, message, true);
    }

    public static String sendTextMaybeEncrypted(TopicName topic, String message, boolean needEncrypt) {
        if (needEncrypt) {
            message = ScUtil.encrypt(MainApplication.getInstance(), message);
        }
        // getBytes uses the platform default charset, UTF-8 on Android; with needEncrypt false, a
        // null message throws here, before sendMessage's null check.
        return sendMessage(topic, message.getBytes(), false, QoS.EXACTLY_ONCE);
    }
}
