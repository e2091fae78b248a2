/*
 * Holds one process-wide instance that fetches server settings and then builds the connection and
 * dispatcher used by every subscribe, unsubscribe, publish and disconnect call. initialize only
 * starts an asynchronous fetch and returns at once. The two fields are set inside the fetch
 * callback, so isInitialized stays false, and the guarded methods throw, until onFetched has run.
 * Every write to the two fields happens under the ImService class lock. disconnect and subscribe
 * take the same lock, and reset clears both fields so a later initialize can start again.
 */
package com.brirovio.im.client;

import android.content.Context;

import androidx.annotation.NonNull;

import com.brirovio.im.client.model.ImMessage;
import com.brirovio.im.client.model.Topic;
import com.brirovio.im.log.ImLog;
import com.brirovio.im.mqtt.manager.IMSettingFetcher;
import com.brirovio.im.mqtt.manager.MqttManager;
import com.brirovio.im.mqtt.manager.MqttTaskDispatcher;
import com.brirovio.im.mqtt.manager.SubscribeActionCallback;

public final class ImService {
  private static final ImService instance = new ImService();
  private MqttManager connection;
  private MqttTaskDispatcher dispatcher;

  private ImService() {}

  public static ImService getInstance() {
    return instance;
  }

  /**
   * Throws unless both fields are set, or unless the caller passes true to allow an uninitialized
   * service; disconnect passes its force flag here.
   */
  private void ensureReady(boolean allowUninitialized) {
    if ((! this.isInitialized()) && (! allowUninitialized)) {
      throw new RuntimeException("Uninitialized service");
    }
  }

  /**
   * Disconnects and clears both fields only when a connection exists; with no connection it does
   * nothing.
   */
  private void reset() {
    if (connection != null) {
      connection.disconnect();
      connection = null;
      dispatcher = null;
    }
  }

  public void unsubscribe(Topic[] topics) {
    ensureReady(false);
    dispatcher.unsubscribe(topics);
  }

  public String sendMessage(ImMessage message, boolean traceable) {
    ensureReady(false);

    // The payload bytes are decoded with the platform default charset just for the log entry.
    if (traceable) {
      ImLog.logPublish(message.getId(),
              message.getTopic().getName(), new String(message.getMqttMessage().getPayload()));
    }

    dispatcher.publish(message);
    return message.getId();
  }

  public void initialize(Context context, @NonNull SessionSpec sessionSpec,
                         @NonNull MessageOptions options, @NonNull TopicFilters topicFilters) {
    // An existing connection makes repeated calls a no-op; a call made while a fetch is still
    // pending starts another fetch, and the null check inside the callback keeps only the first
    // result.
    if (connection != null) {
      return;
    }

    // The connection is only created once the server settings have been fetched.
    new IMSettingFetcher(new IMSettingFetcher.FetchCallback() {
      @Override
      public void onFailed() {
        // A failed fetch creates nothing, so the service stays uninitialized.
        ImLog.logFetchFailed();
      }

      @Override
      public void onFetched(IMSettingFetcher.IMServerResponse response) {
        synchronized(ImService.class) {
          if (connection == null) {
            connection = new MqttManager(response.getUrl(), options);
            connection.connect(context, topicFilters);
            // The dispatcher is assigned last, so isInitialized turns true only after the
            // connection exists and connect has been called.
            dispatcher = new SubscribeActionCallback(connection, options);
          }
        }
      }
    }).fetchSettings(sessionSpec);
  }

  public boolean isInitialized() {
    return (connection != null && dispatcher != null);
  }

  public void forceDisconnect() {
    disconnect(true);
  }

  public void disconnect(boolean force) {
    synchronized(ImService.class) {
      // With force true this runs even before initialization: unsubscribeAll is skipped when there
      // is no dispatcher, and reset does nothing without a connection.
      ensureReady(force);
      if (dispatcher != null) {
        dispatcher.unsubscribeAll();
      }
      reset();
    }
  }

  public void subscribe(Topic[] topics) {
    synchronized(ImService.class) {
      ensureReady(false);
      dispatcher.subscribe(topics);
    }
  }
}
