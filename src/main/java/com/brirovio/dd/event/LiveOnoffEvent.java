package com.brirovio.dd.event;

/**
 * Posted after a live on/off payload was applied.
 */
public class LiveOnoffEvent {
}
