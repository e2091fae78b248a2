/*
 * Event base that carries a SUCCESS or FAIL result fixed at construction; the connect, disconnect
 * and topic operation events extend it.
 */
package com.brirovio.im.client.event;

public abstract class OperationEvent extends ImEvent {
  private final Result result;

  protected OperationEvent(String name, Result result) {
    super(name);
    this.result = result;
  }

  public Result getResult() {
    return result;
  }

  public enum Result {
    SUCCESS,
    FAIL
  }
}
