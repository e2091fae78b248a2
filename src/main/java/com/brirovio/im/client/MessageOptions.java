/*
 * Carries the MQTT credentials, client id, and session and publish settings that the service
 * passes to both the connection and the dispatcher when it builds them. The constructor sets a
 * 60000 ms timeout and retry interval, exactly-once QoS, retained messages, a clean session and a
 * keep-alive value of 30000.
 */
package com.brirovio.im.client;

import com.brirovio.im.client.model.QoS;
import com.brirovio.im.client.model.mqtt.topic.TopicName;

import java.util.Arrays;

/**
 * Connection and publish settings. The username, password and client id are fixed; the rest have
 * defaults and chained setters.
 */
public final class MessageOptions {
  private final String username;
  private final String password;
  private final String clientId;
  /**
   * Stored in milliseconds, although setTimeoutSeconds takes seconds.
   */
  private long timeoutMillis;
  private long retryIntervalMillis;
  private QoS qos;
  private boolean retained;
  /**
   * Payload and topic start out null, and getPayload returns null in that case.
   */
  private byte[] payload;
  private TopicName topic;
  private boolean cleanSession;
  private long keepAlive;

  public MessageOptions(String username, String password, String clientId) {
    this.timeoutMillis = 60000L;
    this.retryIntervalMillis = 60000L;
    this.qos = QoS.EXACTLY_ONCE;
    this.retained = true;
    this.cleanSession = true;
    this.keepAlive = 30000L;
    this.username = username;
    this.password = password;
    this.clientId = clientId;
  }

  public boolean isCleanSession() {
    return cleanSession;
  }

  public byte[] getPayload() {
    // Hands out a copy, so changing the returned array leaves the stored bytes untouched.
    return this.payload == null ? null : Arrays.copyOf(this.payload, this.payload.length);
  }

  public String getUsername() {
    return username;
  }

  /**
   * Stored as given with no unit conversion, unlike the timeout setter.
   */
  public MessageOptions setKeepAlive(long keepAlive) {
    this.keepAlive = keepAlive;
    return this;
  }

  public MessageOptions setTimeoutSeconds(long timeoutSeconds) {
    // Converts seconds to the stored millisecond value, e.g. 45 becomes 45000; inputs above
    // Long.MAX_VALUE / 1000 wrap around in long arithmetic.
    this.timeoutMillis = timeoutSeconds * 1000;
    return this;
  }

  public QoS getQos() {
    return qos;
  }

  public boolean isRetained() {
    return retained;
  }

  /**
   * Takes milliseconds directly, matching the field's unit.
   */
  public MessageOptions setRetryIntervalMillis(long retryIntervalMillis) {
    this.retryIntervalMillis = retryIntervalMillis;
    return this;
  }

  public String getClientId() {
    return clientId;
  }

  public long getRetryIntervalMillis() {
    return retryIntervalMillis;
  }

  public TopicName getTopic() {
    return topic;
  }

  public long getKeepAlive() {
    return keepAlive;
  }

  public long getTimeoutMillis() {
    return timeoutMillis;
  }

  public String getPassword() {
    return password;
  }
}
