package com.brirovio.dd.event;

/**
 * Sticky: the player rendered its first frame.
 */
public class RenderingStartEvent {
}
