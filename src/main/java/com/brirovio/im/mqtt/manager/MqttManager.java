/*
 * Wraps a Paho MqttAndroidClient for the IM SDK. connect builds the client and its options from
 * MessageOptions and installs a ConnectionCallback. After that, subscribe, unsubscribe and publish
 * pass their requests to that client and return its token, or absent when none was obtained. The
 * subscriptions set holds topics whose subscribe succeeded; unsubscribe drops them, and on a
 * reconnect connectComplete subscribes to them again. connect must run before subscribe,
 * unsubscribe or publish, which throw IllegalStateException while client is null.
 */
package com.brirovio.im.mqtt.manager;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.brirovio.im.client.MessageOptions;
import com.brirovio.im.client.TopicFilters;
import com.brirovio.im.client.event.OperationEvent;
import com.brirovio.im.log.ImLog;
import com.brirovio.im.client.model.ImMessage;
import com.brirovio.im.client.model.Topic;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * A wrapper of {@link MqttAndroidClient}, and IM SDK provides simple fronting API to the user side. This class
 * is responsible for doing MQTT client initialization, connect, re-connect, disconnect, re-subscription,
 * etc.
 */
public class MqttManager {
  private static final String TAG = MqttManager.class.getName();
  private String serverUri;
  /**
   * Null until connect. Each connect replaces it with a new client, and disconnect releases the
   * client but leaves this field set.
   */
  private MqttAndroidClient client;
  private MessageOptions config;
  /**
   * Topics confirmed by a successful subscribe, used to resubscribe after a reconnect. Being
   * copy-on-write, it lets Paho callback threads add entries while getSubscriptions copies it.
   * Entries compare by Topic.equals, so a repeated topic is held once.
   */
  private CopyOnWriteArraySet<Topic> subscriptions = new CopyOnWriteArraySet<Topic>();

  public MqttManager(String serverUri, @NonNull MessageOptions config) {
    this.serverUri = serverUri;
    this.config = config;
  }

  /**
   * Called only from the subscribe success listener, so only topics the server confirmed enter the
   * set.
   */
  private void addSubscriptions(Topic[] topics) {
    subscriptions.addAll(Arrays.asList(topics));
  }

  private void removeSubscriptions(Topic[] topics) {
    subscriptions.removeAll(Arrays.asList(topics));
  }

  /**
   * Unsubscribes by topic name and returns the client's token, or absent when the call threw. Null
   * or empty input throws instead of returning absent, unlike subscribe.
   */
  public Optional<IMqttToken> unsubscribe(Topic[] subscribeTopics) {
    if (client == null) {
      Log.e(TAG, "Unsubscribe failed, mqtt client is not initialized");
      throw new IllegalStateException("MQTT client not initialized");
    }
    if (subscribeTopics == null || subscribeTopics.length <= 0) {
      Log.e(TAG, "Unsubscribe failed, subscriptions is empty.");
      throw new IllegalArgumentException("MQTT subscriptions is empty");
    }

    // Topics are forgotten before the server confirms the unsubscribe
    removeSubscriptions(subscribeTopics);

    IMqttToken token = null;
    final String[] topicNames = new String[subscribeTopics.length];
    for (int i = 0; i < subscribeTopics.length; i++) {
      topicNames[i] = subscribeTopics[i].getName().getName();
    }
    try {
      // The listener only logs failures; callers learn the outcome through the returned token.
      token = client.unsubscribe(topicNames, null, new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken iMqttToken) {
        }

        @Override
        public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
          Log.e(TAG, "Fail to unsubscribe topics", throwable);
        }
      });
    } catch (MqttException e) {
      Log.e(TAG, "Unsubscribe topics error: " + e.toString(), e);
    } catch (Exception e) {
      Log.e(TAG, "Unsubscribe topics error: " + e.toString(), e);
    }
    return Optional.fromNullable(token);
  }

  /**
   * Builds a new client, applies the options and the callback, then starts an asynchronous
   * connect. Any exception other than MqttException from the client calls is not caught here.
   */
  public Optional<IMqttToken> connect(Context appContext, TopicFilters filters) {
    // Create MQTT client for the server URI
    client = new MqttAndroidClient(appContext, serverUri, config.getClientId());

    // Construct connection options
    MqttConnectOptions options = new MqttConnectOptions();
    options.setUserName(config.getUsername());
    // getPassword is dereferenced, so the configured password must not be null.
    options.setPassword(config.getPassword().toCharArray());
    options.setAutomaticReconnect(true); // Automatically re-connect when connection lost
    options.setCleanSession(config.isCleanSession());
    // Paho takes keep-alive and connect timeout in seconds, so both millisecond values are divided
    // by 1000; for example, 30000 ms becomes 30 and 10000 ms becomes 10.
    options.setKeepAliveInterval((int) config.getKeepAlive() / 1000);
    options.setConnectionTimeout((int)(config.getRetryIntervalMillis() / 1000));
    // A last-will is set only when both topic and payload are configured, and it uses the
    // configured QoS and retained flag.
    if (config.getTopic() != null && config.getPayload() != null) {
      options.setWill(config.getTopic().getName(), config.getPayload(),
          config.getQos().value, config.isRetained());
    }

    // Set callback
    client.setCallback(new ConnectionCallback(this, filters.getFilters()));

    // The callback is set before connect is called, so the first connectComplete and any early
    // messages reach it.
    IMqttToken token = null;
    try {
      token = client.connect(options, null, new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
          if (exception instanceof MqttException) {
            // Already connected or still connecting: not treated as a failure
            if (((MqttException) exception).getReasonCode() == MqttException.REASON_CODE_CONNECT_IN_PROGRESS
                || ((MqttException) exception).getReasonCode() == MqttException.REASON_CODE_CLIENT_CONNECTED) {
              return;
            }
          }
          Log.e(TAG, "Fail to connect to IM server", exception);

          // Other failures log a generic connection error, followed by either the MQTT reason or
          // an unknown-error entry.
          ImLog.logConnectionError();
          // Log the connection failure
          if (exception instanceof MqttException) {
            ImLog.logMqttException((MqttException) exception);
          } else {
            ImLog.logUnknownConnectError();
          }
        }
      });
    } catch (MqttException e) {
      // A synchronous failure leaves token null, so connect returns absent.
      Log.e(TAG, "Connection error", e);

      ImLog.logMqttException(e);
    }
    return Optional.fromNullable(token);
  }

  /**
   * Subscribes each topic with its own QoS. Null or empty input returns absent without contacting
   * the server, so a reconnect with no remembered topics sends nothing.
   */
  public Optional<IMqttToken> subscribe(Topic[] subscribeTopics) {
    if (client == null) {
      Log.e(TAG, "Subscribe failed, mqtt client is not initialized");
      throw new IllegalStateException("MQTT client not initialized");
    }
    if (subscribeTopics == null || subscribeTopics.length <= 0) {
      return Optional.absent();
    }

    IMqttToken token = null;
    final String[] topicNames = new String[subscribeTopics.length];
    final int[] qos = new int[subscribeTopics.length];
    for (int i = 0; i < subscribeTopics.length; i++) {
      Topic subscribeTopic = subscribeTopics[i];
      topicNames[i] = subscribeTopic.getName().getName();
      qos[i] = subscribeTopic.getQos().value;
    }

    try {
      token = client.subscribe(topicNames, qos, null, new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken iMqttToken) {
          // Topics are remembered only after the server confirms, so a failed subscribe is not
          // repeated on reconnect.
          MqttManager.this.addSubscriptions(subscribeTopics);
        }

        @Override
        public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
          Log.e(TAG, "Fail to subscribe topics", throwable);
        }
      });
    } catch (MqttException e) {
      Log.e(TAG, "Subscribe topics error: " + e.toString(), e);
    }
    return Optional.fromNullable(token);
  }

  public Optional<IMqttToken> disconnect() {
    if (client == null) {
      return Optional.absent();
    }
    // Absent both when there is no client and when isConnected() is false, so callers cannot tell these
    // from a failed call. The client is released once it is disconnected, so a network change no
    // longer reconnects it and its receiver and service binding go.
    final MqttAndroidClient old = client;
    if (!old.isConnected()) {
      release(old);
      return Optional.absent();
    }
    IMqttToken token = null;
    try {
      // release runs on both success and failure, so the captured client is freed whatever the
      // disconnect outcome.
      token = old.disconnect(null, new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
          release(old);
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
          release(old);
        }
      });
    } catch (MqttException e) {
      Log.e(TAG, "Disconnection error", e);
      ImLog.logDisconnectError();
      release(old);
    }
    return Optional.fromNullable(token);
  }

  /**
   * Closes the client first, then unregisters its resources; every path through disconnect ends
   * here.
   */
  private static void release(MqttAndroidClient old) {
    old.close();
    old.unregisterResources();
  }

  /**
   * Returns a snapshot array, which later changes to the set do not affect; an empty set gives a
   * zero-length array.
   */
  public Topic[] getSubscriptions() {
    return subscriptions.toArray(new Topic[0]);
  }

  /**
   * Publishes to the message's topic name. ImLog records success or failure from the listener,
   * separately from any callback the dispatcher runs on the token.
   */
  public Optional<IMqttToken> publish(ImMessage message) {
    if (client == null) {
      Log.e(TAG, "publish failed, mqtt client is not initialized");
      throw new IllegalStateException("MQTT client not initialized");
    }
    if (message == null) {
      Log.e(TAG, "publish failed, publication is empty");
      throw new IllegalArgumentException("MQTT publication is empty");
    }
    IMqttDeliveryToken token = null;
    try {
      token = client.publish(message.getTopic().getName(), message.getMqttMessage(), null, new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
          ImLog.logPublishResult(message, OperationEvent.Result.SUCCESS);
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
          Log.e(TAG, "Fail to publish message to topic: " + message.getTopic().getName(), exception);

          ImLog.logPublishResult(message, OperationEvent.Result.FAIL);
        }
      });
    } catch (MqttException e) {
      // A synchronous failure is only logged here and returns absent; ImLog gets no publish result
      // for it.
      Log.e(TAG, "Publish message error: " + e.toString(), e);
    }
    return Optional.fromNullable(token);
  }

  /**
   * Receives the client's events. It holds the manager to reach its subscriptions, and the filter
   * predicates given to connect.
   */
  private static class ConnectionCallback implements MqttCallbackExtended {
    private final MqttManager manager;
    private final List<Predicate<String>> listeners;

    ConnectionCallback(MqttManager manager, List<Predicate<String>> listeners) {
      this.manager = manager;
      this.listeners = listeners;
    }

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
      if (reconnect) {
        // Re-subscribe the remembered topics after a reconnect
        manager.subscribe(manager.getSubscriptions());
      }

      // Log connection success
      ImLog.logConnected(reconnect);

      ImLog.logConnectionInfo();
    }

    @Override
    public void connectionLost(Throwable exception) {
      // A non-null cause is logged as a connection error, a null one as a normal close.
      if (exception != null) {
        ImLog.logConnectionError();
      } else {
        ImLog.logConnectionClosed();
      }
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
      // Each arrival goes, with its topic, to the MqttMessageDispatcher instance obtained for this
      // callback's predicate list.
      MqttMessageDispatcher.getInstance(listeners).deliver(topic, message);
    }

    /**
     * Nothing is done here; publish outcomes come through the publish listener and token instead.
     */
    @Override
    public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
    }
  }
}
