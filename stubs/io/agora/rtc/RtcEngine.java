// Stand-in for Agora RTC 3.x (its engine is native code that cannot load on the JVM): keeps channel, role, views, encoder settings and publish URLs; reports join and leave in the engine's order.
package io.agora.rtc;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceView;

import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Every setter only stores its value, and no connection is opened and no media is sent. Events go
 * to the handlers in order on one background thread.
 */
public class RtcEngine {
    private static final int ERR_INVALID_ARGUMENT = 2;
    private static final int ERR_JOIN_CHANNEL_REJECTED = 17;
    private static final int CONNECTION_STATE_DISCONNECTED = 1;
    private static final int CONNECTION_STATE_CONNECTING = 2;
    private static final int CONNECTION_STATE_CONNECTED = 3;
    private static final int CONNECTION_CHANGED_CONNECTING = 0;
    private static final int CONNECTION_CHANGED_JOIN_SUCCESS = 1;
    private static final int CONNECTION_CHANGED_LEAVE_CHANNEL = 5;
    private static final int CLIENT_ROLE_BROADCASTER = 1;
    private static final int CLIENT_ROLE_AUDIENCE = 2;

    private static RtcEngine instance;

    private final List<IRtcEngineEventHandler> handlers = new CopyOnWriteArrayList<>();
    private final ExecutorService callbackThread = Executors.newSingleThreadExecutor();
    private final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();
    private final Set<String> publishUrls = new HashSet<>();
    private int channelProfile;
    private int clientRole = CLIENT_ROLE_AUDIENCE;
    private String channel;
    private int uid;
    private long joinTime;
    private VideoCanvas localCanvas;
    private VideoEncoderConfiguration encoderConfiguration;
    private LiveTranscoding transcoding;
    private IVideoSource videoSource;
    private IVideoSink localRenderer;
    private boolean videoEnabled;
    private boolean localVideoEnabled = true;
    private boolean localVideoMuted;
    private boolean previewing;
    private String logFile;

    private RtcEngine() {
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("a context and an app id are needed");
        }
        if (instance == null) {
            instance = new RtcEngine();
        }
        if (handler != null) {
            instance.handlers.add(handler);
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.callbackThread.shutdown();
            instance = null;
        }
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public void removeHandler(IRtcEngineEventHandler handler) {
        handlers.remove(handler);
    }

    private void report(Consumer<IRtcEngineEventHandler> callback) {
        callbackThread.execute(() -> {
            for (IRtcEngineEventHandler handler : handlers) {
                callback.accept(handler);
            }
        });
    }

    private int elapsed() {
        return (int) (SystemClock.elapsedRealtime() - joinTime);
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public int setClientRole(int role) {
        if (role != CLIENT_ROLE_BROADCASTER && role != CLIENT_ROLE_AUDIENCE) {
            return -ERR_INVALID_ARGUMENT;
        }
        clientRole = role;
        return 0;
    }

    /**
     * A uid of 0 lets the engine pick one. Reports connecting, connected, then the join.
     */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (TextUtils.isEmpty(channelName)) {
            return -ERR_INVALID_ARGUMENT;
        }
        if (channel != null) {
            return -ERR_JOIN_CHANNEL_REJECTED;
        }
        channel = channelName;
        // The token and optional info are ignored and no server is asked, so a join with a name
        // while out of a channel succeeds with any token, and a uid of 0 becomes a random one. In
        // Agora, the servers check the token and assign the uid.
        uid = optionalUid != 0 ? optionalUid : new Random().nextInt(Integer.MAX_VALUE - 1) + 1;
        joinTime = SystemClock.elapsedRealtime();
        final String joined = channel;
        final int joinedUid = uid;
        report(h -> h.onConnectionStateChanged(CONNECTION_STATE_CONNECTING, CONNECTION_CHANGED_CONNECTING));
        report(h -> h.onConnectionStateChanged(CONNECTION_STATE_CONNECTED, CONNECTION_CHANGED_JOIN_SUCCESS));
        final int elapsed = elapsed();
        report(h -> h.onJoinChannelSuccess(joined, joinedUid, elapsed));
        return 0;
    }

    /**
     * Reports the disconnection, then the call statistics: seconds in the channel and the one
     * user (this one) that was in it.
     */
    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = elapsed() / 1000;
        // This is always one in this stub, while Agora counts the users that were in the channel.
        stats.users = 1;
        channel = null;
        remoteCanvases.clear();
        report(h -> h.onConnectionStateChanged(CONNECTION_STATE_DISCONNECTED, CONNECTION_CHANGED_LEAVE_CHANNEL));
        report(h -> h.onLeaveChannel(stats));
        return 0;
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        localVideoEnabled = enabled;
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        if (config == null) {
            return -ERR_INVALID_ARGUMENT;
        }
        encoderConfiguration = config;
        return 0;
    }

    public int setupLocalVideo(VideoCanvas local) {
        localCanvas = local;
        return 0;
    }

    /**
     * A canvas without a view detaches the user's view.
     */
    public int setupRemoteVideo(VideoCanvas remote) {
        if (remote == null) {
            return -ERR_INVALID_ARGUMENT;
        }
        if (remote.view == null) {
            remoteCanvases.remove(remote.uid);
        } else {
            remoteCanvases.put(remote.uid, remote);
        }
        return 0;
    }

    public int startPreview() {
        // This only sets a flag and opens no camera and draws no frame, unlike Agora's preview.
        previewing = true;
        return 0;
    }

    public int stopPreview() {
        previewing = false;
        return 0;
    }

    public int setVideoSource(IVideoSource source) {
        videoSource = source;
        return 0;
    }

    public int setLocalVideoRenderer(IVideoSink render) {
        localRenderer = render;
        return 0;
    }

    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        if (TextUtils.isEmpty(url)) {
            return -ERR_INVALID_ARGUMENT;
        }
        // The transcoding flag is ignored and nothing is streamed to the URL, while Agora starts
        // pushing the stream there and reports its state.
        publishUrls.add(url);
        return 0;
    }

    public int removePublishStreamUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return -ERR_INVALID_ARGUMENT;
        }
        publishUrls.remove(url);
        return 0;
    }

    public int setLiveTranscoding(LiveTranscoding transcoding) {
        if (transcoding == null) {
            return -ERR_INVALID_ARGUMENT;
        }
        this.transcoding = transcoding;
        return 0;
    }

    public int setLogFile(String filePath) {
        logFile = filePath;
        return 0;
    }
}
