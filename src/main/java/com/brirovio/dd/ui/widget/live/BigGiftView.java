/*
 * Queues gift animations and plays them one at a time. Each queue entry is either a PathGift,
 * handed to the child PathGiftPlayView, or an AnimationUrls. For an AnimationUrls, the mp4 is
 * downloaded and played through AlphaPlayer, or the svga is parsed when no mp4 url is set. current
 * marks the entry in progress; playNext starts the next one only while current is null and the
 * view is not paused, and finish or fail clear current and call playNext again. End callbacks from
 * the SVGA view, AlphaPlayer and the path view lead into finish, while download and path errors
 * lead into fail.
 */
package com.brirovio.dd.ui.widget.live;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.brirovio.dd.data.im.payload.live.PathGift;
import com.brirovio.dd.storage.AppDirs;
import com.brirovio.dd.ui.widget.live.pathgift.PathGiftPlayView;
import com.en.download.DownloadListener2;
import com.en.download.base.FileDownloader;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.ss.ugc.android.alpha_player.IMonitor;
import com.ss.ugc.android.alpha_player.IPlayerAction;
import com.ss.ugc.android.alpha_player.controller.PlayerController;
import com.ss.ugc.android.alpha_player.model.AlphaVideoViewType;
import com.ss.ugc.android.alpha_player.model.Configuration;
import com.ss.ugc.android.alpha_player.model.DataSource;
import com.ss.ugc.android.alpha_player.model.ScaleType;
import com.ss.ugc.android.alpha_player.player.DefaultSystemPlayer;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;

/**
 * Plays big gift and entry animations one after another: an mp4 (downloaded to the gift cache,
 * played by AlphaPlayer once a lifecycle owner is set) or else an svga, and path gifts. The play
 * listener hears when one starts, its length when asked for, its end and any failure. With loop
 * set, the current animation plays again until stop or dismiss.
 */
public class BigGiftView extends FrameLayout implements IMonitor, IPlayerAction, SVGACallback,
        DownloadListener2, PathGiftPlayView.PathPlayListener {

    /**
     * Needed to build the AlphaPlayer controller; without it an mp4 entry fails instead of
     * playing.
     */
    public LifecycleOwner lifecycleOwner;

    /**
     * Holds both AnimationUrls and PathGift entries, hence Object; playNext tells them apart with
     * instanceof.
     */
    private final LinkedList<Object> queue = new LinkedList<>();
    private final SVGAImageView svgaView;
    private final PathGiftPlayView pathView;
    /**
     * Built on the first mp4 and released in stop, so alphaVideoViewType and lifecycleOwner are
     * read only when it is built.
     */
    private PlayerController playerController;
    private AlphaVideoViewType alphaVideoViewType = AlphaVideoViewType.GL_TEXTURE_VIEW;
    private PlayListener playListener;
    /**
     * Async callbacks compare their entry with this to drop results for an entry that was stopped
     * or replaced.
     */
    @Nullable
    private Object current;
    /**
     * The download being waited for. It is cleared when the download arrives or fails, or when
     * stop runs, which turns any later callback for it into a no-op.
     */
    private String pendingMp4Url;
    /**
     * Kept for startAction, which reads the file's length from it.
     */
    private String mp4Path;
    private boolean loop;
    private boolean needDuration;
    /**
     * Set by fail and by AlphaPlayer's monitor; it makes finish skip onPlayEnd and the loop
     * replay. playNext clears it for each new entry.
     */
    private boolean failed;
    private boolean paused;
    private int videoType = ScaleType.ScaleAspectFill.ordinal();

    public BigGiftView(@NonNull Context context) {
        this(context, null);
    }

    public BigGiftView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        svgaView = new SVGAImageView(context);
        svgaView.setCallback(this);
        addView(svgaView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pathView = new PathGiftPlayView(context);
        pathView.setPathPlayListener(this);
        addView(pathView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        this.lifecycleOwner = owner;
    }

    public PlayListener getPlayListener() {
        return playListener;
    }

    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /**
     * The AlphaPlayer scale type index the mp4 is fitted with.
     */
    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public void setAlphaVideoViewType(AlphaVideoViewType type) {
        this.alphaVideoViewType = type;
    }

    /**
     * When set, the listener gets each animation's length in milliseconds through onPlayProgress.
     */
    public void setNeedDuration(boolean needDuration) {
        this.needDuration = needDuration;
    }

    /**
     * True from the moment an entry leaves the queue, including while its mp4 is still
     * downloading.
     */
    public boolean isPlaying() {
        return current != null;
    }

    public void addGift(AnimationUrls gift) {
        addGift(gift, false);
    }

    /**
     * With replace set, whatever plays or waits is dropped and this gift plays at once.
     */
    public void addGift(AnimationUrls gift, boolean replace) {
        if (replace) {
            // stop empties the queue and clears current, so playNext below starts this gift
            // straight away unless the view is paused.
            stop();
        }
        queue.add(gift);
        playNext();
    }

    public void showPathGift(PathGift gift) {
        // Path gifts share the one queue, so they wait behind any big animation.
        queue.add(gift);
        playNext();
    }

    public void pause() {
        // Only the path view is paused here; for other entries the flag only holds back the next
        // start.
        paused = true;
        pathView.pause();
    }

    public void resume() {
        // Without an earlier pause nothing happens; after one, playNext starts whatever queued up
        // meanwhile if nothing is current.
        if (!paused) {
            return;
        }
        paused = false;
        pathView.resume();
        playNext();
    }

    /**
     * Ends the current animation and drops the waiting ones; the view stays usable.
     */
    public void stop() {
        queue.clear();
        current = null;
        pendingMp4Url = null;
        svgaView.stopAnimation(true);
        pathView.reset();
        pathView.setPlaying(false);
        // The controller is released and forgotten, so the next mp4 builds a fresh one with the
        // current settings.
        if (playerController != null) {
            playerController.release();
            playerController.detachAlphaView(this);
            playerController = null;
        }
    }

    public void clearAll() {
        stop();
        svgaView.clear();
    }

    /**
     * Clears everything and forgets the listener and owner, for when the host goes away.
     */
    public void dismiss() {
        clearAll();
        playListener = null;
        lifecycleOwner = null;
    }

    private void playNext() {
        // Callers can call this at any time: it returns while an entry is in progress or the view
        // is paused.
        if (current != null || paused) {
            return;
        }
        // poll gives null on an empty queue, which leaves the view idle with current null.
        current = queue.poll();
        if (current == null) {
            return;
        }
        // The flag belongs to the entry being started, so an earlier failure does not block this
        // one's end notice or loop.
        failed = false;
        if (current instanceof PathGift) {
            // A path gift ends through onFadeEnd or onPlayError.
            pathView.playGift((PathGift) current);
            return;
        }
        AnimationUrls gift = (AnimationUrls) current;
        if (!TextUtils.isEmpty(gift.getMp4Url())) {
            // The mp4 takes priority: an entry with both urls only ever downloads the mp4.
            pendingMp4Url = gift.getMp4Url();
            // This view receives the download callbacks, and the stored url lets them be matched.
            FileDownloader.Companion.getInstance().downloadWithCallback(pendingMp4Url, AppDirs.getGiftAnimCachePath(), this);
        } else if (!TextUtils.isEmpty(gift.getSvgaUrl())) {
            playSvga(gift.getSvgaUrl());
        } else {
            // With neither url set, the entry ends at once and the queue moves on.
            finish();
        }
    }

    private void playSvga(String url) {
        // The entry is captured so the parse result can be checked against current when it
        // returns.
        final Object gift = current;
        try {
            SVGAParser.Companion.shareParser().decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                    // If a stop or a newer entry came after the request, the parsed animation is
                    // dropped.
                    if (gift != current) {
                        return;
                    }
                    // In the SVGA player 0 loops endlessly and 1 plays once.
                    svgaView.setLoops(loop ? 0 : 1);
                    svgaView.setVideoItem(videoItem);
                    svgaView.startAnimation();
                    // Length in ms is frames over fps: 60 frames at 20 fps gives 3000. The max(1,
                    // ...) keeps a 0 fps file from dividing by zero.
                    notifyStarted(videoItem.getFrames() * 1000L / Math.max(1, videoItem.getFPS()));
                }

                @Override
                public void onError() {
                    if (gift == current) {
                        fail();
                    }
                }
            });
        } catch (MalformedURLException e) {
            // A url that URL cannot parse counts as a failure, and the queue moves on.
            fail();
        }
    }

    private void playMp4(String path) {
        mp4Path = path;
        // With no owner, no controller can be built, so the entry fails.
        if (lifecycleOwner == null) {
            fail();
            return;
        }
        if (playerController == null) {
            // Set only when the controller is built; a later setAlphaVideoViewType takes effect
            // after stop releases it.
            Configuration configuration = new Configuration(getContext(), lifecycleOwner);
            configuration.setAlphaVideoViewType(alphaVideoViewType);
            playerController = PlayerController.Companion.get(configuration, new DefaultSystemPlayer());
            playerController.setMonitor(this);
            playerController.setPlayerAction(this);
            playerController.attachAlphaView(this);
        }
        File file = new File(path);
        // One file serves both orientations, fitted with videoType, and looping is handed to the
        // player when loop is set.
        DataSource dataSource = new DataSource()
                .setBaseDir(file.getParent())
                .setPortraitPath(file.getName(), videoType)
                .setLandscapePath(file.getName(), videoType)
                .setLooping(loop);
        playerController.start(dataSource);
    }

    private void notifyStarted(long durationMillis) {
        // Nothing goes out without a listener, and the length goes out only when needDuration is
        // set.
        if (playListener != null) {
            playListener.play();
            if (needDuration) {
                playListener.onPlayProgress(durationMillis);
            }
        }
    }

    private void fail() {
        failed = true;
        // current is cleared before playNext so the next entry can start; a failed entry gets
        // onPlayError and no onPlayEnd.
        current = null;
        if (playListener != null) {
            playListener.onPlayError();
        }
        playNext();
    }

    /**
     * The current animation is over: it plays again when looping and it did not fail, otherwise
     * the next one starts.
     */
    private void finish() {
        Object done = current;
        // current is cleared first so the playNext below can start the next entry; a second end
        // callback for the same entry finds it null and stops here.
        current = null;
        if (done == null) {
            return;
        }
        if (playListener != null && !failed) {
            playListener.onPlayEnd();
        }
        if (loop && !failed && !(done instanceof PathGift)) {
            // Put back at the head, so it replays before anything else queued; PathGift entries
            // are never put back.
            queue.addFirst(done);
        }
        playNext();
    }

    /**
     * Download callbacks may come off the main thread, so the check and playback are posted to it.
     * stop() and each new gift reset pendingMp4Url there, so a stopped or replaced download plays
     * nothing.
     */
    @Override
    public void onDownloadSuccess(@NonNull String url, @Nullable Uri uri, @Nullable String absoluteFilePath) {
        // A success without a file path is ignored.
        if (absoluteFilePath == null) {
            return;
        }
        post(() -> {
            if (url.equals(pendingMp4Url)) {
                pendingMp4Url = null;
                playMp4(absoluteFilePath);
            }
        });
    }

    @Override
    public void onDownloadStart(@NonNull String url, long start, long all) {
    }

    @Override
    public void onDownloadFailure(@NonNull String url, @Nullable String cause) {
        // Compared before posting, so a failure for a stopped or replaced download is dropped.
        if (url.equals(pendingMp4Url)) {
            pendingMp4Url = null;
            post(this::fail);
        }
    }

    @Override
    public void monitor(boolean state, @NonNull String playType, int what, int extra, @NonNull String errorInfo) {
        // This only flags the entry and tells the listener; it does not end the entry. When
        // endAction later calls finish, failed makes it skip onPlayEnd and the loop replay.
        if (!state) {
            failed = true;
            if (playListener != null) {
                playListener.onPlayError();
            }
        }
    }

    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight, @NonNull ScaleType scaleType) {
    }

    @Override
    public void startAction() {
        long duration = 0;
        // The file's metadata is read only when a length was asked for. A missing key, an
        // unreadable file or a non-number leaves the length at 0.
        if (needDuration && mp4Path != null) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(mp4Path);
                String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                duration = value == null ? 0 : Long.parseLong(value);
            } catch (RuntimeException ignored) {
            } finally {
                try {
                    // Errors from release are swallowed so they cannot stop the start notice
                    // below.
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        notifyStarted(duration);
    }

    @Override
    public void endAction() {
        // The mp4 is over, so the queue moves on through finish.
        finish();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onFinished() {
        // Ends the current svga or mp4 entry; a PathGift is left for onFadeEnd.
        if (current != null && !(current instanceof PathGift)) {
            finish();
        }
    }

    @Override
    public void onRepeat() {
    }

    @Override
    public void onStep(int frame, double percentage) {
    }

    @Override
    public void onPlayStarted() {
        // No length is known here, so a listener that asked for one gets 0.
        notifyStarted(0);
    }

    @Override
    public void onFadeEnd() {
        if (current instanceof PathGift) {
            // The path view is marked idle, as stop does, before the queue moves on.
            pathView.setPlaying(false);
            finish();
        }
    }

    @Override
    public void onPlayError() {
        // Errors count only while a path gift is current; otherwise they are ignored.
        if (current instanceof PathGift) {
            fail();
        }
    }

    public interface PlayListener {
        void play();

        void onPlayProgress(long duration);

        void onPlayEnd();

        void onPlayError();
    }
}
