package com.brirovio.dd.event;

/**
 * Sticky: the pusher preview is ready.
 */
public class PusherInitFinishEvent {
}
