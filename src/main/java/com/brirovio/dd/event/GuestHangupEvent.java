package com.brirovio.dd.event;

/**
 * Posted when a guest session ends.
 */
public class GuestHangupEvent {
}
