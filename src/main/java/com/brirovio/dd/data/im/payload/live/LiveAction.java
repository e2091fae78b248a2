package com.brirovio.dd.data.im.payload.live;

/**
 * LIVE_USER_CHAT and LIVE_USER_OTHER payload: a user's chat line or other action.
 */
public class LiveAction extends LiveChat {
}
