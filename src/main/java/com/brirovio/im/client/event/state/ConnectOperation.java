/*
 * Records the result of connecting to the server, whether the attempt was a reconnect, and
 * optionally the Paho MQTT exception behind it. The error is the only mutable field: it starts out
 * null and can be set after construction through setError.
 */
package com.brirovio.im.client.event.state;

import com.google.common.base.Optional;

import com.brirovio.im.client.event.OperationEvent;

import org.eclipse.paho.client.mqttv3.MqttException;

public final class ConnectOperation extends OperationEvent {
  private final boolean reconnect;
  private MqttException error;

  public ConnectOperation(Result result, boolean reconnect) {
    super("op_connect_server", result);
    this.reconnect = reconnect;
  }

  public void setError(MqttException error) {
    this.error = error;
  }

  public Optional<MqttException> getError() {
    // Optional.fromNullable turns an unset error into Optional.absent() rather than null.
    return Optional.fromNullable(error);
  }

  public boolean isReconnect() {
    return reconnect;
  }

  /**
   * This constructor always records reconnect as false.
   */
  public ConnectOperation(Result result) {
    super("op_connect_server", result);
    this.reconnect = false;
  }
}
