package com.brirovio.dd.event;

/**
 * Asks the push screen to toggle camera mirroring.
 */
public class CameraMirrorEvent {
}
