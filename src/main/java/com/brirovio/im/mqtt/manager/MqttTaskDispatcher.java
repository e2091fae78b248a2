/*
 * Runs subscribe, unsubscribe and publish on an MqttManager and turns each returned token into a
 * callback on a subclass. When the manager returns no token, the failure callback runs at once
 * with a null cause. Otherwise a task waits on a shared pool thread for the token, up to the
 * configured timeout, then calls the matching success or failure method. So these callbacks arrive
 * on pool threads, and several may run at once.
 */
package com.brirovio.im.mqtt.manager;

import android.os.Process;

import androidx.annotation.Nullable;

import com.google.common.base.Optional;
import com.brirovio.im.client.MessageOptions;
import com.brirovio.im.client.model.ImMessage;
import com.brirovio.im.client.model.Topic;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * Dispatcher is responsible for doing operations within limit of threads, and deliver operation
 * result to the SDK client.
 */
public abstract class MqttTaskDispatcher {
  private final MessageOptions config;
  protected final MqttManager manager;
  /**
   * One pool of four threads is shared by every dispatcher. Each task holds a thread while it
   * waits, so with four operations pending, a fifth stays queued until one finishes.
   */
  private static final ExecutorService executor = Executors.newFixedThreadPool(4);

  MqttTaskDispatcher(MqttManager manager, MessageOptions config) {
    if (manager == null) {
      throw new IllegalArgumentException("MQTT manager cannot be null");
    }
    this.manager = manager;
    this.config = config;
  }

  /**
   * Unsubscribes from a snapshot of the remembered topics. With none remembered, it returns
   * without any callback.
   */
  public void unsubscribeAll() {
    Topic[] subscriptions = manager.getSubscriptions();
    if (subscriptions == null || subscriptions.length == 0) {
      return;
    }
    Optional<IMqttToken> token = manager.unsubscribe(subscriptions);
    if (!token.isPresent()) {
      onUnsubscribeFailed(subscriptions, null);
    } else {
      executor.submit(new UnsubscribeTask(this, token.get(), config.getTimeoutMillis(), subscriptions));
    }
  }

  /**
   * Null or empty input makes the manager throw IllegalArgumentException, so no callback runs for
   * it.
   */
  public void unsubscribe(Topic[] subscriptions) {
    Optional<IMqttToken> token = manager.unsubscribe(subscriptions);
    if (!token.isPresent()) {
      onUnsubscribeFailed(subscriptions, null);
    } else {
      executor.submit(new UnsubscribeTask(this, token.get(), config.getTimeoutMillis(), subscriptions));
    }
  }

  /**
   * A null message throws from the manager before any callback runs.
   */
  public void publish(ImMessage publication) {
    Optional<IMqttToken> token = manager.publish(publication);
    if (!token.isPresent()) {
      onPublishFailed(publication, null);
    } else {
      executor.submit(new PublishTask(this, token.get(), config.getTimeoutMillis(), publication));
    }
  }

  /**
   * Null or empty input gets absent from the manager, so onSubscribeFailed runs with a null cause.
   */
  public void subscribe(Topic[] subscriptions) {
    Optional<IMqttToken> token = manager.subscribe(subscriptions);
    if (!token.isPresent()) {
      onSubscribeFailed(subscriptions, null);
    } else {
      executor.submit(new SubscribeTask(this, token.get(), config.getTimeoutMillis(), subscriptions));
    }
  }

  abstract void onSubscribed(Topic[] subscriptions);

  abstract void onUnsubscribeFailed(Topic[] subscriptions, @Nullable Throwable cause);

  abstract void onPublishFailed(ImMessage publication, @Nullable Throwable cause);

  abstract void onPublished(ImMessage publication);

  abstract void onUnsubscribed(Topic[] subscriptions);

  abstract void onSubscribeFailed(Topic[] subscriptions, @Nullable Throwable cause);

  /**
   * Waits on one token and sends the outcome to onSuccess or onError on the pool thread that ran
   * it.
   */
  static abstract class MqttTask implements Runnable {
    MqttTaskDispatcher dispatcher;
    private final IMqttToken token;
    private final long timeout;

    MqttTask(MqttTaskDispatcher dispatcher, IMqttToken token, long timeout) {
      this.dispatcher = dispatcher;
      this.token = token;
      this.timeout = timeout;
    }

    public void run() {
      // The pool thread runs at background priority for the length of its blocking wait.
      Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
      try {
        token.waitForCompletion(timeout);
        // Success needs isComplete() true and getException() null. Otherwise getException() is passed on and may itself be
        // null.
        if (token.isComplete() && token.getException() == null) {
          onSuccess();
        } else {
          onError(token.getException());
        }
      } catch (Exception ex) {
        // Any exception thrown while waiting also goes to onError, so each task ends in exactly
        // one callback.
        onError(ex);
      }
    }

    abstract void onSuccess();

    abstract void onError(Throwable ex);
  }

  static class SubscribeTask extends MqttTaskDispatcher.MqttTask {
    final Topic[] subscriptions;

    SubscribeTask(MqttTaskDispatcher dispatcher, IMqttToken token, long timeout, Topic[] subscriptions) {
      super(dispatcher, token, timeout);
      this.subscriptions = subscriptions;
    }

    void onSuccess() {
      dispatcher.onSubscribed(subscriptions);
    }

    void onError(Throwable ex) {
      dispatcher.onSubscribeFailed(subscriptions, ex);
    }
  }

  /**
   * Extends SubscribeTask only to reuse its topic array. Both callbacks are overridden, so
   * unsubscribe outcomes never reach the subscribe methods.
   */
  static class UnsubscribeTask extends SubscribeTask {
    UnsubscribeTask(MqttTaskDispatcher dispatcher, IMqttToken token, long timeout, Topic[] subscriptions) {
      super(dispatcher, token, timeout, subscriptions);
    }

    void onSuccess() {
      dispatcher.onUnsubscribed(subscriptions);
    }

    void onError(Throwable ex) {
      dispatcher.onUnsubscribeFailed(subscriptions, ex);
    }
  }

  static class PublishTask extends MqttTaskDispatcher.MqttTask {
    final ImMessage publication;

    PublishTask(MqttTaskDispatcher dispatcher, IMqttToken token, long timeout,
                ImMessage publication) {
      super(dispatcher, token, timeout);
      this.publication = publication;
    }

    void onSuccess() {
      dispatcher.onPublished(publication);
    }

    void onError(Throwable ex) {
      dispatcher.onPublishFailed(publication, ex);
    }
  }
}
