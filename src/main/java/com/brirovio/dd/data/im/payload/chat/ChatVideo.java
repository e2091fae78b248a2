package com.brirovio.dd.data.im.payload.chat;

/**
 * USER_VIDEO payload. It is only stored as a chat row; no field of it is read.
 */
public class ChatVideo {
}
