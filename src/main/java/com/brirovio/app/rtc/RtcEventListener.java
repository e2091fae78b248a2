/*
 * Callbacks that RtcEventHandler forwards; implementers must supply offline, joined, first remote
 * frame and join success, while the other four default to doing nothing.
 */
package com.brirovio.app.rtc;

public interface RtcEventListener {

    default void onUserMuteVideo(int uid, boolean muted) {}

    void onUserOffline(int uid, int reason);

    void onUserJoined(int uid);

    default void onUserEnableLocalVideo(int uid, boolean enabled) {}

    void onFirstRemoteVideoFrame();

    default void onFirstLocalVideoFrame() {}

    void onJoinChannelSuccess(String channel, int uid);

    default void onFirstLocalVideoFramePublished() {}
}
