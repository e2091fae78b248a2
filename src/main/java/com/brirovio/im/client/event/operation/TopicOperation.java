/*
 * Shared base for the publish, subscribe and unsubscribe results; the package-private constructor
 * keeps subclasses inside this package.
 */
package com.brirovio.im.client.event.operation;

import com.brirovio.im.client.event.OperationEvent;

public abstract class TopicOperation extends OperationEvent {
  TopicOperation(String name, Result result) {
    super(name, result);
  }
}
