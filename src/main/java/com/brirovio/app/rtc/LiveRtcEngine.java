/*
 * Runs a live broadcast through one Agora RtcEngine. The constructor creates the engine with an
 * RtcEventHandler that already holds the caller's listener. The other methods forward to the
 * engine for channel setup, local and remote views, preview, encoder settings, push-stream URLs
 * and CDN transcoding layouts. The two transcoding setters build a LiveTranscoding from the size
 * of the remote-user map and then apply it. The URL given to startPushStream is kept so that
 * stopPushStream can remove it again.
 */
package com.brirovio.app.rtc;

import android.content.Context;
import android.view.SurfaceView;

import com.brirovio.app.util.Logger2;
import com.brirovio.app.util.ThreadUtils;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Wraps one RtcEngine. Every method after the constructor dereferences engine. If create fails the
 * constructor throws; after destroy() ran, those calls throw NullPointerException.
 */
public class LiveRtcEngine {

	private static final String TAG = "LiveRtcEngine";

	/**
	 * Null only after destroy(), because the constructor either assigns it or throws.
	 */
	private RtcEngine engine;
	private VideoCanvas localCanvas;
	/**
	 * Holds the constructor's listener; destroy detaches it from the engine before dropping
	 * engine.
	 */
	private RtcEventHandler eventHandler;

	/**
	 * The last URL passed to startPushStream. It is null until that first call, and stopPushStream
	 * does not clear it.
	 */
	private String pushUrl;

	public LiveRtcEngine(Context c, String appId, RtcEventListener listener) {
		if (engine != null) {
			Logger2.logDebug(TAG, "LiveRtcEngine has been inited.");
			return;
		}
		// The engine is created with the application context, not with c itself.
		final Context context = c.getApplicationContext();

		eventHandler = new RtcEventHandler();
		// The listener is added before create, so the handler already carries it when the engine
		// receives the handler.
		eventHandler.addListener(listener);

		// A failure here is logged and rethrown, so no object is built with engine left null.
		try {
			engine = RtcEngine.create(context, appId, eventHandler);
			engine.setLogFile(RtcLogPaths.getLogFilePath(context));
		} catch (Exception e) {
			Logger2.logError(TAG, "LiveRtcEngine init error.");
			e.printStackTrace();
			throw new IllegalStateException("LiveRtcEngine init error.", e);
		}
	}

	/**
	 * Builds a 480x960 layout chosen by remoteUsers.size(). With size 1, only the local uid fills
	 * the canvas. With size 2, the remote user is added as a 160x200 inset at (306, 592), which
	 * ends at (466, 792) inside the canvas, with zOrder 2 so it sits above the local picture. Any
	 * other size returns a LiveTranscoding with no users and none of these fields set.
	 */
	private LiveTranscoding buildPortraitTranscoding(int localUid, int remoteUid,
			HashMap<Integer, Integer> remoteUsers) {
		final LiveTranscoding transcoding = new LiveTranscoding();
		final LiveTranscoding.TranscodingUser player1 = new LiveTranscoding.TranscodingUser();
		switch (remoteUsers.size()) {
			case 1:
				player1.x = 0;
				player1.y = 0;
				player1.width = 480;
				player1.height = 960;
				player1.zOrder = 1;
				player1.uid = localUid;
				player1.audioChannel = 0;
				transcoding.addUser(player1);

				transcoding.width = 480;
				transcoding.height = 960;
				transcoding.videoBitrate = 1200;
				transcoding.videoFramerate = 15;
				transcoding.lowLatency = true;
				break;
			case 2:
				final ArrayList<LiveTranscoding.TranscodingUser> users = new ArrayList<>(
						remoteUsers.size());

				player1.x = 0;
				player1.y = 0;
				player1.width = 480;
				player1.height = 960;
				player1.zOrder = 1;
				player1.uid = localUid;
				player1.audioChannel = 0;
				users.add(player1);

				final LiveTranscoding.TranscodingUser player2 = new LiveTranscoding.TranscodingUser();
				player2.x = 306;
				player2.y = 592;
				player2.width = 160;
				player2.height = 200;
				player2.zOrder = 2;
				// The uid is the map's value for key remoteUid, not remoteUid itself. If that key
				// is absent, the null Integer fails to unbox and throws NullPointerException.
				player2.uid = remoteUsers.get(remoteUid);
				player2.audioChannel = 0;
				users.add(player2);

				transcoding.setUsers(users);

				transcoding.width = 480;
				transcoding.height = 960;
				transcoding.videoBitrate = 1200;
				transcoding.videoFramerate = 15;
				transcoding.lowLatency = true;
				break;
		}

		return transcoding;
	}

	/**
	 * With size 1, the local uid fills a 240x360 canvas. With size 2, the canvas widens to 480x360
	 * and local (x 0) and remote (x 240) sit side by side, each 240x360. Both cases use bitrate
	 * 400. Other sizes return an empty LiveTranscoding, as in the portrait builder.
	 */
	private LiveTranscoding buildLandscapeTranscoding(int localUid, int remoteUid,
			HashMap<Integer, Integer> remoteUsers) {
		final LiveTranscoding transcoding = new LiveTranscoding();
		final LiveTranscoding.TranscodingUser player1 = new LiveTranscoding.TranscodingUser();
		switch (remoteUsers.size()) {
			case 1:
				player1.uid = localUid;
				player1.x = 0;
				player1.y = 0;
				player1.width = 240;
				player1.height = 360;
				player1.zOrder = 1;
				player1.audioChannel = 0;
				transcoding.addUser(player1);

				transcoding.width = 240;
				transcoding.height = 360;
				transcoding.videoBitrate = 400;
				transcoding.videoFramerate = 15;
				transcoding.lowLatency = true;
				break;
			case 2:
				final ArrayList<LiveTranscoding.TranscodingUser> users = new ArrayList<>(
						remoteUsers.size());
				player1.uid = localUid;
				player1.x = 0;
				player1.y = 0;
				player1.width = 240;
				player1.height = 360;
				player1.zOrder = 1;
				player1.audioChannel = 0;
				users.add(player1);

				final LiveTranscoding.TranscodingUser player2 = new LiveTranscoding.TranscodingUser();
				// Same lookup as the portrait layout: remoteUid must be a key of remoteUsers.
				player2.uid = remoteUsers.get(remoteUid);
				player2.x = 240;
				player2.y = 0;
				player2.width = 240;
				player2.height = 360;
				player2.zOrder = 1;
				player2.audioChannel = 0;
				users.add(player2);

				transcoding.setUsers(users);

				transcoding.width = 480;
				transcoding.height = 360;
				transcoding.videoBitrate = 400;
				transcoding.videoFramerate = 15;
				transcoding.lowLatency = true;
				break;
		}

		return transcoding;
	}

	/**
	 * Removes only the URL from the latest startPushStream; a URL replaced by a later start call
	 * is not removed here.
	 */
	public void stopPushStream() {
		Logger2.logDebug(TAG, String.format("stopPushStream: %s", pushUrl));
		engine.removePublishStreamUrl(pushUrl);
	}

	public void removeLocalView() {
		Logger2.logDebug(TAG, "removeLocalView");
		localCanvas = null;
		engine.setupLocalVideo(null);
	}

	public void stopPreview() {
		Logger2.logDebug(TAG, "stopPreview");
		engine.stopPreview();
	}

	public void enableVideo() {
		engine.enableVideo();
	}

	public void startPushStream(String url, boolean transcodingEnabled) {
		Logger2.logDebug(TAG,
				String.format("startPushStream: %s, enableTranscoding: %b", url, transcodingEnabled));
		this.pushUrl = url;
		engine.addPublishStreamUrl(url, transcodingEnabled);
	}

	public void muteLocalVideo(boolean muted) {
		engine.muteLocalVideoStream(muted);
	}

	public void startPreview() {
		// The engine's return code is only logged, never checked or returned.
		final int ret = engine.startPreview();
		Logger2.logDebug(TAG, "startPreview:" + ret);
	}

	public void setClientRole(int role) {
		engine.setClientRole(role);
	}

	/**
	 * The layout is computed from the map once, so later changes to remoteUsers take effect only
	 * when this is called again.
	 */
	public void setPortraitTranscoding(int localUid, int remoteUid,
			HashMap<Integer, Integer> remoteUsers) {
		final LiveTranscoding transcoding = buildPortraitTranscoding(localUid, remoteUid, remoteUsers);
		engine.setLiveTranscoding(transcoding);
	}

	public void removeRemoteView(int uid) {
		Logger2.logDebug(TAG, String.format(Locale.getDefault(), "removeRemoteView:%d", uid));
		// Rebinds the uid to a canvas with no view, using the same second argument (1) as
		// setupRemoteView.
		engine.setupRemoteVideo(new VideoCanvas(null, 1, uid));
	}

	public void setChannelProfile(int profile) {
		engine.setChannelProfile(profile);
	}

	public SurfaceView createRendererView(Context context) {
		// A static factory call that does not read engine.
		return RtcEngine.CreateRendererView(context);
	}

	public void setVideoEncoderConfig(VideoEncoderConfiguration configuration) {
		engine.setVideoEncoderConfiguration(configuration);
	}

	public void destroy() {
		Logger2.logDebug(TAG, "destroy");
		// The handler is removed and engine is nulled on the calling thread, while the static
		// RtcEngine.destroy goes to ThreadUtils' executor instead of running here.
		engine.removeHandler(eventHandler);
		engine = null;
		ThreadUtils.getInstance().execute(RtcEngine::destroy);
	}

	public void setLandscapeTranscoding(int localUid, int remoteUid,
			HashMap<Integer, Integer> remoteUsers) {
		final LiveTranscoding transcoding = buildLandscapeTranscoding(localUid, remoteUid, remoteUsers);
		engine.setLiveTranscoding(transcoding);
	}

	public void setLocalVideoRenderer(IVideoSink sink) {
		engine.setLocalVideoRenderer(sink);
	}

	public void enableLocalVideo(boolean enable) {
		engine.enableLocalVideo(enable);
	}

	public void setupLocalView(int uid, final SurfaceView renderView) {
		Logger2.logDebug(TAG, "setupLocalView");
		// The canvas stays in localCanvas until removeLocalView clears it.
		localCanvas = new VideoCanvas(renderView, 1, uid);
		engine.setupLocalVideo(localCanvas);
	}

	public void joinChannel(String token, String channelId, int uid, String username) {
		Logger2.logDebug(TAG, String
				.format(Locale.getDefault(), "joinChannel, channel:%s, uid:%d, username:%s",
						channelId,
						uid, username));

		// The engine's joinChannel takes username before uid, the reverse of this method's
		// parameter order.
		engine.joinChannel(token, channelId, username, uid);
	}

	public void setVideoSource(IVideoSource videoSource) {
		engine.setVideoSource(videoSource);
	}

	public void leaveChannel() {
		Logger2.logDebug(TAG, "leaveChannel");
		engine.leaveChannel();
	}

	public void setupRemoteView(int uid, SurfaceView renderView) {
		Logger2
				.logDebug(TAG, String.format(Locale.getDefault(), "setupRemoteView:%d", uid));

		VideoCanvas remoteCanvas = new VideoCanvas(
				renderView,
				1,
				uid);

		engine.setupRemoteVideo(remoteCanvas);
	}
}
