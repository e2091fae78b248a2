/*
 * Records only whether disconnecting from the server succeeded or failed, with no further detail.
 */
package com.brirovio.im.client.event.state;

import com.brirovio.im.client.event.OperationEvent;

public final class DisconnectOperation extends OperationEvent {
  public DisconnectOperation(Result result) {
    super("op_disconnect_server", result);
  }
}
