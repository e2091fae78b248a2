/*
 * Reports the server connection's state as one of three values: connected, disconnected or
 * corrupted, with a fixed event name.
 */
package com.brirovio.im.client.event.state;

import com.brirovio.im.client.event.ImEvent;

public class StateEvent extends ImEvent {
  private final ConnectionState state;

  public StateEvent(ConnectionState state) {
    super("state_server_connection");
    this.state = state;
  }

  public ConnectionState getState() {
    return state;
  }

  public enum ConnectionState {
    CONNECTED,
    DISCONNECTED,
    CORRUPTED
  }
}
