package com.brirovio.dd.event;

/**
 * Asks the live screens to switch between front and back camera.
 */
public class LiveSettingHelper {
}
