/*
 * MQTT quality-of-service levels, each holding the numeric level 0, 1 or 2 that the protocol uses
 * for it.
 */
package com.brirovio.im.client.model;

public enum QoS {
  AT_MOST_ONCE(0),
  AT_LEASE_ONCE(1),
  EXACTLY_ONCE(2);

  public final int value;

  QoS(int value) {
    this.value = value;
  }
}
