package com.brirovio.dd.event;

/**
 * Posted after a PK match or invitation was cancelled.
 */
public class PkCancelEvent {
}
