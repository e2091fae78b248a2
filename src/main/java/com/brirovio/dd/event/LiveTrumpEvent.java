package com.brirovio.dd.event;

/**
 * Asks the live room to open the chat input for a trumpet message.
 */
public class LiveTrumpEvent {
}
