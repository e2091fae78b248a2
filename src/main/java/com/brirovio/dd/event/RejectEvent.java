package com.brirovio.dd.event;

/**
 * Posted when a guest rejected the 1v1 invitation.
 */
public class RejectEvent {
}
