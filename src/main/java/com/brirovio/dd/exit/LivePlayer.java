/*
 * Keeps one process-wide live-stream player that plays a URL, draws on a SurfaceHolder and retries
 * after failures. play sets the source with autoplay and prepares it. The player's callbacks then
 * drive the state: onRenderingStart marks playing, clears the retry count, publishes
 * CONNECT_SUCCEED and posts a sticky RenderingStartEvent. onError publishes CONNECT_FAILED and
 * either queues a retry on PlayerHandler after 3 seconds or, past the limit, posts the ErrorInfo
 * on the EventBus. The handler calls back into retry, which replays the last URL; pause and stop
 * cancel any queued retry, and release tears everything down.
 */
package com.brirovio.dd.exit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.cicada.player.utils.Logger;
import com.brirovio.app.util.Logger2;
import com.brirovio.dd.data.model.LiveState;
import com.brirovio.dd.data.model.manager.LiveStateLiveData;
import com.brirovio.dd.event.RenderingStartEvent;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

public class LivePlayer implements IPlayer.OnErrorListener,
        IPlayer.OnLoadingStatusListener,
        IPlayer.OnRenderingStartListener,
        IPlayer.OnVideoSizeChangedListener {

    /**
     * Volatile so the double-checked creation in getInstance hands other threads a fully built
     * object.
     */
    static private volatile LivePlayer instance = null;
    private AliPlayer player;

    private SurfaceHolder.Callback surfaceCallback;
    /**
     * True only from onRenderingStart until the next play, pause, stop or release.
     */
    private boolean playing;
    /**
     * Held weakly so registering a listener does not keep it alive; a cleared reference just skips
     * the callback.
     */
    private WeakReference<VideoSizeListener> listenerRef;
    private int retryCount;    // number for retrying playing
    private String url;
    private PlayerHandler handler;

    private LivePlayer(Context context) {

        // PlayerHandler uses the no-argument Handler constructor, so it binds to the Looper of the
        // thread that first calls getInstance; that thread needs one, and retries run on it.
        handler = new PlayerHandler(this);

        player = AliPlayerFactory.createAliPlayer(context);

        Logger.getInstance(context).enableConsoleLog(true);
        Logger.getInstance(context).setLogLevel(Logger.LogLevel.AF_LOG_LEVEL_TRACE);

        player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);

        player.setOnRenderingStartListener(this);
        player.setOnLoadingStatusListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnErrorListener(this);

        // The config is read, changed and written back with setConfig so the player applies the
        // mClearFrameWhenStop setting.
        PlayerConfig config = player.getConfig();
        config.mClearFrameWhenStop = true;
        player.setConfig(config);

        // The player draws only while it holds a live surface: created attaches it, changed asks
        // for a redraw, destroyed detaches it, and the null checks cover callbacks that arrive
        // after release.
        surfaceCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player != null) {
                    player.setDisplay(holder);
                }
                Logger2.logWarn("LivePlayer", "surfaceCreated");
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Logger2.logWarn("surfaceChanged", "format: " + format + "  width:  " + width + "  height:  " + height);
                if (player != null) {
                    player.redraw();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (player != null) {
                    player.setDisplay(null);
                }
            }
        };
    }

    public static LivePlayer getInstance(Context context) {

        if (LivePlayer.instance == null) {
            synchronized (LivePlayer.class) {
                if (LivePlayer.instance == null) {
                    LivePlayer.instance = new LivePlayer(context.getApplicationContext());
                }
            }
        }

        return LivePlayer.instance;
    }

    public static boolean hasInstance() {
        return instance != null;
    }

    public static void destroyInstance() {
        if (instance != null) {
            instance.release();
            instance = null;
        }
    }

    /**
     * Queued retries are dropped first so none fires on a released player; afterwards handler and
     * player are null, so this object must not be used again, and clearing instance makes the next
     * getInstance build a new one.
     */
    public void release() {
        playing = false;
        handler.removeCallbacksAndMessages(null);
        handler = null;
        player.release();
        player = null;
        instance = null;
    }

    public void prepare() {
        player.prepare();
    }

    public void attachSurface(SurfaceHolder holder) {
        // The callback only sees events after it is added, so this must run before the surface is
        // created, otherwise surfaceCreated never runs and no display is set.
        holder.addCallback(surfaceCallback);
    }

    public void detachSurface(SurfaceHolder holder) {
        holder.removeCallback(surfaceCallback);
    }

    /**
     * Needed once the retry limit is reached, since play itself does not reset the count.
     */
    public void resetRetry() {
        retryCount = 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void stop() {
        playing = false;
        retryCount = 0;
        // Drops a queued retry so a delayed reload cannot restart playback after stopping.
        handler.removeMessages(PlayerHandler.RETRY);
        player.stop();
    }

    public void setVideoSizeListener(VideoSizeListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    public void pause() {
        playing = false;
        // Unlike stop, retryCount is kept, so later errors continue the same retry budget.
        handler.removeMessages(PlayerHandler.RETRY);
        player.pause();
    }

    /**
     * Empty or null URLs are logged and ignored, leaving source and state as they were; otherwise
     * playing stays false until rendering starts, and autoplay lets prepare start playback without
     * a separate start call.
     */
    public void play(String url) {
        if (TextUtils.isEmpty(url)) {
            Logger2.logError("LivePlayer", "Url is empty.");
            return;
        }

        this.url = url;
        playing = false;

        Logger2.logDebug("LivePlayer", String.format("Url: %s", url));

        UrlSource urlSource = new UrlSource();
        urlSource.setUri(url);

        player.setDataSource(urlSource);
        player.setAutoPlay(true);
        player.prepare();
    }

    private void reload() {
        play(url);
    }

    /**
     * Counts the attempt before reloading, so onError sees how many retries have already run.
     */
    private void retry() {
        retryCount += 1;
        reload();
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        Logger2.logDebug("LivePlayer", String.format("onError, code:%s, msg:%s, extra:%s",
                errorInfo.getCode().toString(), errorInfo.getMsg(), errorInfo.getExtra()));

        LiveStateLiveData.getInstance().setState(LiveState.CONNECT_FAILED);

        // Errors seen at counts 0 through 10 each queue a reload, giving 11 retries; the error at
        // count 11 is posted instead and nothing more is queued.
        if (retryCount > 10) {
            EventBus.getDefault().post(errorInfo);
        } else {
            handler.sendEmptyMessageDelayed(PlayerHandler.RETRY, 3000);
        }
    }

    @Override
    public void onLoadingBegin() {
        Logger2.logDebug("LivePlayer", "onLoadingBegin");
    }

    @Override
    public void onLoadingEnd() {
        Logger2.logDebug("LivePlayer", "onLoadingEnd");
    }

    @Override
    public void onLoadingProgress(int progress, float netSpeed) {
        Logger2.logDebug("LivePlayer", String.format("onLoadingProgress, progress: %d", progress));
    }

    @Override
    public void onRenderingStart() {
        Logger2.logDebug("LivePlayer", "onRenderingStart");
        playing = true;
        retryCount = 0;
        LiveStateLiveData.getInstance().setState(LiveState.CONNECT_SUCCEED);
        EventBus.getDefault().postSticky(new RenderingStartEvent());
    }

    // get video width and height.
    @Override
    public void onVideoSizeChanged(int width, int height) {
        Logger2.logDebug("LivePlayer", String.format("onVideoSizeChanged, width:%d, height: %d", width, height));

        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onVideoSizeChanged(width, height);
        }
    }

    public interface VideoSizeListener {
        void onVideoSizeChanged(int width, int height);
    }

    /**
     * Static with a weak reference so queued messages do not keep the player alive; once it is
     * gone, messages are dropped.
     */
    private static class PlayerHandler extends Handler {
        private final WeakReference<LivePlayer> playerRef;

        public final static int RETRY = 0;

        PlayerHandler(LivePlayer player) {
            playerRef = new WeakReference<>(player);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            LivePlayer player = playerRef.get();
            if (player == null) return;

            // Any message triggers a retry; RETRY is the only what value sent.
            player.retry();
        }
    }
}
