/*
 * Static methods shaped for registering, removing and notifying RtcEventListener objects; every
 * body is empty, so each call returns without effect.
 */
package com.brirovio.app.rtc;

public final class RtcListenerDispatch {

    public static void addListener(RtcEventListener listener) {

    }

    public static void removeListener(RtcEventListener listener) {
    }

    public static void notifyUserEnableLocalVideo(RtcEventListener listener, int uid, boolean enabled) {
    }

    public static void notifyUserMuteVideo(RtcEventListener listener, int uid, boolean muted) {
    }
}
