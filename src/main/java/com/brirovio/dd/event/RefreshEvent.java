package com.brirovio.dd.event;

/**
 * Posted when the room changed and has to be entered again.
 */
public class RefreshEvent {
}
