package com.brirovio.dd.event;

/**
 * Posted after the anchor accepted a guest.
 */
public class GuestAcceptedEvent {
}
