package com.brirovio.dd.event;

/**
 * Posted when the chat bubble list could not be fetched.
 */
public class BubbleFetchFailedEvent {
}
