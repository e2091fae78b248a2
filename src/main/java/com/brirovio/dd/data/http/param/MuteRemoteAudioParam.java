package com.brirovio.dd.data.http.param;

/**
 * No caller fills this body yet.
 */
public class MuteRemoteAudioParam {
}
