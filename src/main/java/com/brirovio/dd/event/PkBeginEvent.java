package com.brirovio.dd.event;

/**
 * Sticky: the pulled stream switched to the PK layout.
 */
public class PkBeginEvent {
}
