package com.brirovio.dd.event;

/**
 * Posted by the web page once the task center check-in is done.
 */
public class HideEntranceEvent {
}
