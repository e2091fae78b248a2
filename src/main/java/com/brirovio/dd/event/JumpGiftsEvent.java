package com.brirovio.dd.event;

/**
 * Asks the live room to open the gift panel.
 */
public class JumpGiftsEvent {
}
