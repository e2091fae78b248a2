/*
 * Routes the IM client's connection, publish and subscription outcomes to logcat under the ImLog
 * tag and to the default EventBus. Methods that report a connection change pair a logcat line with
 * a StateEvent or ConnectOperation; logPublish, logFetchFailed, logConnectionInfo and
 * logPublishResult only write logcat, and the post methods only forward events. Subscribers must
 * be registered on EventBus.getDefault() to see anything sent here.
 */
package com.brirovio.im.log;

import android.util.Log;

import com.brirovio.im.client.event.OperationEvent;
import com.brirovio.im.client.event.message.InstantMessageEvent;
import com.brirovio.im.client.event.operation.PublishOperation;
import com.brirovio.im.client.event.operation.SubscribeOperation;
import com.brirovio.im.client.event.operation.UnsubscribeOperation;
import com.brirovio.im.client.event.state.ConnectOperation;
import com.brirovio.im.client.event.state.DisconnectOperation;
import com.brirovio.im.client.event.state.StateEvent;
import com.brirovio.im.client.model.ImMessage;
import com.brirovio.im.client.model.Topic;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.greenrobot.eventbus.EventBus;

/**
 * The IM client's log: each log* call writes to logcat, and the ones that change the connection
 * state, like every post* call, also post the matching ImEvent on the default EventBus.
 */
public final class ImLog {
  private static final String TAG = "ImLog";

  /**
   * Only static methods, so no instance is ever needed.
   */
  private ImLog() {}

  /**
   * The single place events leave this class; EventBus delivers them on the caller's thread unless
   * a subscriber asks for another thread mode.
   */
  private static void post(Object event) {
    EventBus.getDefault().post(event);
  }

  public static void logPublish(String id, String topic, String payload) {
    Log.d(TAG, String.format("Publish %s to %s: %s", id, topic, payload));
  }

  public static void logFetchFailed() {
    Log.e(TAG, "Fetch IM server setting failed");
  }

  /**
   * Posts two events in order, the CONNECTED state first and then the successful ConnectOperation,
   * so state observers update before operation handlers run.
   */
  public static void logConnected(boolean reconnect) {
    Log.i(TAG, "Connected, reconnect: " + reconnect);
    post(new StateEvent(StateEvent.ConnectionState.CONNECTED));
    // The session's own topics are subscribed after a first connect; a reconnect re-subscribes
    // the remembered ones itself.
    post(new ConnectOperation(OperationEvent.Result.SUCCESS, reconnect));
  }

  public static void logConnectionInfo() {
    Log.i(TAG, "IM connection ready");
  }

  /**
   * An error reports CORRUPTED, while logConnectionClosed reports DISCONNECTED; observers can tell
   * a failed link from a closed one.
   */
  public static void logConnectionError() {
    Log.e(TAG, "IM connection error");
    post(new StateEvent(StateEvent.ConnectionState.CORRUPTED));
  }

  public static void logConnectionClosed() {
    Log.i(TAG, "IM connection closed");
    post(new StateEvent(StateEvent.ConnectionState.DISCONNECTED));
  }

  /**
   * The exception goes into the logcat line with its reason code and is attached to the failure
   * event through setError, so subscribers can inspect it.
   */
  public static void logMqttException(MqttException e) {
    Log.e(TAG, "MQTT error, reason " + e.getReasonCode(), e);
    ConnectOperation event = new ConnectOperation(OperationEvent.Result.FAIL);
    event.setError(e);
    post(event);
  }

  /**
   * Posts the failure without a logcat line and without an attached error, unlike
   * logMqttException.
   */
  public static void logUnknownConnectError() {
    post(new ConnectOperation(OperationEvent.Result.FAIL));
  }

  public static void logDisconnectError() {
    Log.e(TAG, "Disconnect failed");
    post(new DisconnectOperation(OperationEvent.Result.FAIL));
  }

  /**
   * Logs only; postPublishResult is the call that tells subscribers, and it passes just the
   * message id.
   */
  public static void logPublishResult(ImMessage message, OperationEvent.Result result) {
    Log.d(TAG, String.format("Publish %s: %s", message.getId(), result));
  }

  /**
   * Forwards the incoming message event unchanged; MainApplicationTest injects chat receipts
   * through this same call.
   */
  public static void postMessage(InstantMessageEvent message) {
    post(message);
  }

  /**
   * The Topic array is handed to the event as given, for both subscribe and unsubscribe results.
   */
  public static void postSubscribeResult(Topic[] topics, OperationEvent.Result result) {
    post(new SubscribeOperation(topics, result));
  }

  public static void postUnsubscribeResult(Topic[] topics, OperationEvent.Result result) {
    post(new UnsubscribeOperation(topics, result));
  }

  public static void postPublishResult(ImMessage message, OperationEvent.Result result) {
    post(new PublishOperation(message.getId(), result));
  }
}
