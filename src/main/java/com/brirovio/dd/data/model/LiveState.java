package com.brirovio.dd.data.model;

/**
 * Connection state of a live stream.
 */
public enum LiveState {
    CONNECTING, CONNECT_SUCCEED, CONNECT_FAILED, CONNECT_LOST, RECONNECTING, RECONNECT_SUCCEED, RECONNECT_FAILED
}
