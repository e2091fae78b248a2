package com.brirovio.dd.event;

/**
 * Posted when the PK match requests gave up.
 */
public class PkMatchFailedEvent {
}
