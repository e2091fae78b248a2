package com.brirovio.dd.event;

/**
 * Posted after a purchase that changed the diamond balance.
 */
public class BalanceChangedEvent {
}
