package com.brirovio.im.client.event.state;

import com.google.common.base.Optional;

import com.brirovio.im.client.event.OperationEvent;

import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * The outcome of a connect attempt. The error may be set after construction and is absent if never
 * set.
 */
public final class ConnectOperation extends OperationEvent {
  private final boolean cleanSession;
  private MqttException error;

  public ConnectOperation(Result result, boolean cleanSession) {
    super("op_connect_server", result);
    this.cleanSession = cleanSession;
  }

  public void setError(MqttException error) {
    this.error = error;
  }

  public Optional<MqttException> getError() {
    return Optional.fromNullable(error);
  }

  public boolean isCleanSession() {
    return cleanSession;
  }

  /**
   * This constructor always records cleanSession as false.
   */
  public ConnectOperation(Result result) {
    super("op_connect_server", result);
    this.cleanSession = false;
  }
}
