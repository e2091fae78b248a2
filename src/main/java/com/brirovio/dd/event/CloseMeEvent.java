package com.brirovio.dd.event;

/**
 * Asks the host screen to close the me page.
 */
public class CloseMeEvent {
}
