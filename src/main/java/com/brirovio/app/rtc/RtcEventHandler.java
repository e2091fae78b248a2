/*
 * Receives the RTC engine's event callbacks, logs each one, and passes selected events on to
 * registered RtcEventListener objects. Connection events update the shared LiveStateLiveData
 * singleton instead of the listeners, so code observing the live state sees connection changes
 * without registering here. Statistics, quality, error and leave events are only logged. Listeners
 * are kept in registration order and receive each forwarded event in that order.
 */
package com.brirovio.app.rtc;

import com.brirovio.dd.data.model.LiveState;
import com.brirovio.dd.data.model.manager.LiveStateLiveData;
import com.brirovio.app.util.Logger2;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.Locale;

public class RtcEventHandler extends IRtcEngineEventHandler {

    private static final String TAG = "RtcEventHandler";

    /**
     * Never cleared or pruned in this class, so a listener added twice is notified twice per event
     * and stays referenced as long as the handler does.
     */
    private ArrayList<RtcEventListener> listeners = new ArrayList<>();

    public void addListener(RtcEventListener l) {
        this.listeners.add(l);
    }

    @Override
    public void onConnectionLost() {
        Logger2.logDebug(TAG, "onConnectionLost()");
        // Sets the same CONNECT_LOST state that state code 1 sets below, so observers of the live
        // state cannot tell the two paths apart.
        LiveStateLiveData.getInstance().setState(LiveState.CONNECT_LOST);
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {
        Logger2.logDebug(TAG, String.format(Locale.getDefault(), "onConnectionStateChanged(), state:%d, reason:%d", state, reason));
        // Maps the engine's connection state onto the live state.
        switch (state) {
            case 1:
                LiveStateLiveData.getInstance().setState(LiveState.CONNECT_LOST);
                break;
            case 2:
                LiveStateLiveData.getInstance().setState(LiveState.CONNECTING);
                break;
            case 3:
                LiveStateLiveData.getInstance().setState(LiveState.CONNECT_SUCCEED);
                break;
            case 4:
                LiveStateLiveData.getInstance().setState(LiveState.RECONNECTING);
                break;
            case 5:
                LiveStateLiveData.getInstance().setState(LiveState.CONNECT_FAILED);
                break;
            // Codes other than 1 to 5 are logged but leave the live state at its previous value.
            default:
                break;

        }
    }

    @Override
    public void onError(int error) {
        // Errors are only logged; no live state change or listener call follows, so an error code
        // alone does not move the live state.
        Logger2.logDebug(TAG, String.format(Locale.getDefault(), "onError(), error:%d", error));
    }


    @Override
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
        // Calls the base handler first, then notifies listeners with no arguments, so width,
        // height and elapsed time reach only the log.
        super.onFirstLocalVideoFrame(width, height, elapsed);
        Logger2.logDebug(TAG, String.format(Locale.getDefault(), "onFirstLocalVideoFrame(), width:%d, height:%d, elapsed:%d", width, height, elapsed));
        for (RtcEventListener l : listeners) {
            l.onFirstLocalVideoFrame();
        }
    }


    @Override
    public void onFirstLocalVideoFramePublished(int elapsed) {
        super.onFirstLocalVideoFramePublished(elapsed);
        Logger2.logDebug(TAG, String.format(Locale.getDefault(), "onFirstLocalVideoFramePublished(), elapsed:%d", elapsed));
        for (RtcEventListener l : listeners) {
            l.onFirstLocalVideoFramePublished();
        }
    }

    @Override
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
        // Unlike the local-frame callbacks, this skips the base implementation; listeners learn
        // only that a remote frame arrived, not from which uid.
        Logger2.logDebug(TAG, String.format(Locale.getDefault(), "onFirstRemoteVideoFrame(), uid:%d, width:%d, height:%d, elapsed:%d", uid, width, height, elapsed));
        for (RtcEventListener l : listeners) {
            l.onFirstRemoteVideoFrame();
        }
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        // The log text calls this onSelfJoined, so search logs for that string rather than the
        // callback name.
        Logger2.logDebug(TAG, String.format(Locale.getDefault(), "onSelfJoined(), channel:%s, uid:%d, elapsed:%d", channel, uid, elapsed));
        for (RtcEventListener l : listeners) {
            // Listeners get the channel and uid; elapsed is dropped.
            l.onJoinChannelSuccess(channel, uid);
        }
    }

    @Override
    public void onLastmileProbeResult(LastmileProbeResult result) {
        Logger2.logDebug(TAG, "onLastmileProbeResult()");
    }

    @Override
    public void onLastmileQuality(int quality) {
        Logger2.logDebug(TAG, String.format(Locale.getDefault(), "onLastmileQuality(), quality:%d", quality));
    }

    @Override
    public void onLeaveChannel(RtcStats stats) {
        Logger2.logDebug(TAG, "onLeaveChannel()");
    }

    @Override
    public void onLocalVideoStats(LocalVideoStats stats) {
        // Logs under the tag onLocalVideoStats instead of TAG, so filtering by RtcEventHandler
        // hides these lines.
        Logger2.logDebug("onLocalVideoStats", "sendFrame :" + stats.sentFrameRate + "  sendBr :" + stats.sentBitrate + " targetBr :" + stats.targetBitrate + " targetFrame :" + stats.targetFrameRate + " encodeBr :" + stats.encodedBitrate + " encodeFrameWidth :" + stats.encodedFrameWidth + " encodeFrameHeight :" + stats.encodedFrameHeight);
    }

    @Override
    public void onNetworkQuality(int uid, int tx, int rx) {
        // The uid and quality values are only logged; nothing in this class reacts to poor network
        // quality.
        Logger2.logDebug(TAG, String.format(Locale.getDefault(), "onNetworkQuality(), uid:%d, txQuality:%d, rxQuality:%d", uid, tx, rx));
    }

    @Override
    public void onRemoteAudioStats(RemoteAudioStats stats) {
        Logger2.logDebug(TAG, "onRemoteAudioStats()");
    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        Logger2.logDebug(TAG, String.format(Locale.getDefault(), "onRemoteVideoStateChanged(), uid:%d, state:%d, reason:%d, elapsed:%d", uid, state, reason, elapsed));
    }

    @Override
    public void onRemoteVideoStats(RemoteVideoStats stats) {
        Logger2.logDebug(TAG, "onRemoteVideoStats()");
    }

    @Override
    public void onRtcStats(RtcStats stats) {
        // Only the user count from the stats is recorded.
        Logger2.logDebug(TAG, String.format(Locale.getDefault(), "onRtcStats(), userCount:%d", stats.users));
    }

    @Override
    public void onUserEnableLocalVideo(int uid, boolean enabled) {
        super.onUserEnableLocalVideo(uid, enabled);
        Logger2.logDebug(TAG, "onUserEnableLocalVideo()  uid:" + uid + "  enabled:" + enabled);
        for (RtcEventListener l : listeners) {
            l.onUserEnableLocalVideo(uid, enabled);
        }
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        // Logged as onOpponentJoined; listeners receive only the uid of the remote user who
        // joined.
        Logger2.logDebug(TAG, String.format(Locale.getDefault(), "onOpponentJoined(), uid:%d, elapsed:%d", uid, elapsed));
        for (RtcEventListener l : listeners) {
            l.onUserJoined(uid);
        }
    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
        super.onUserMuteVideo(uid, muted);
        Logger2.logDebug(TAG, "onUserMuteVideo()  uid:" + uid + "  muted:" + muted);
        for (RtcEventListener l : listeners) {
            l.onUserMuteVideo(uid, muted);
        }
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        Logger2.logDebug(TAG, String.format(Locale.getDefault(), "onUserOffline(), uid:%d, reason:%d", uid, reason));
        for (RtcEventListener l : listeners) {
            // The reason code is passed through unchanged for listeners to interpret.
            l.onUserOffline(uid, reason);
        }
    }

}
