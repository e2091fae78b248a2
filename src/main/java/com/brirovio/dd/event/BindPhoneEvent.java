package com.brirovio.dd.event;

/**
 * Posted after a phone number was bound.
 */
public class BindPhoneEvent {
}
