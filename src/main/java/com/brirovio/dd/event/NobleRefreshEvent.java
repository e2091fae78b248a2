package com.brirovio.dd.event;

/**
 * Posted after the noble page opened customer service.
 */
public class NobleRefreshEvent {
}
