package com.brirovio.dd.data.im.payload.chat;

/**
 * USER_AUDIO payload. It is only stored as a chat row; no field of it is read.
 */
public class ChatAudio {
}
