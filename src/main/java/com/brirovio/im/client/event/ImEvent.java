/*
 * Base of every event type here; the name passed in by subclasses is accepted but not stored.
 */
package com.brirovio.im.client.event;

public abstract class ImEvent {
  protected ImEvent(String name) {}
}
