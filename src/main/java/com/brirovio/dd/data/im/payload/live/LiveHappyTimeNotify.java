package com.brirovio.dd.data.im.payload.live;

/**
 * LIVE_REDPACK_NOTIFY payload. Its receivers only react to its arrival; no field of it is read.
 */
public class LiveHappyTimeNotify {
}
