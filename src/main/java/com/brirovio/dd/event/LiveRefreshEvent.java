/*
 * Empty marker type; an instance carries nothing beyond its class.
 */
package com.brirovio.dd.event;

public class LiveRefreshEvent {
}
