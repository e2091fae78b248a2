/*
 * Queues user-entry events and shows them one at a time as a banner that slides in from the right,
 * holds while drifting left, and slides out, optionally with a small or full-screen alpha video
 * from one of two BigGiftView instances. addEntry builds the entry's HTML, enqueues it and, when
 * nothing is playing, posts takeAndShow to the main thread. showEntry starts the banner at once
 * for entries without media; otherwise it hands the entry to a gift view, whose PlayListener
 * callbacks start the banner (play), size the hold from the video length (onPlayProgress) or skip
 * ahead (onPlayError). The animator set's end, and the video end for full-screen entries, call
 * playNext, which shows the next queued entry or hides everything and clears playing.
 */
package com.brirovio.dd.ui.widget.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.LifecycleOwner;

import com.dream.like.lite.R;
import com.brirovio.dd.data.im.payload.live.LiveEntry;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.ui.widget.pub.PubTextView;
import com.brirovio.dd.ui.widget.pub.PubView;
import com.brirovio.app.util.ScreenUtils;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.LiveDrawables;
import com.brirovio.app.util.ThreadUtils;
import com.ss.ugc.android.alpha_player.model.AlphaVideoViewType;

import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;

/**
 * 用户进场动画
 */

public class LiveEntryAnim extends FrameLayout implements BigGiftView.PlayListener {

    @NonNull
    private Context context;

    @NonNull
    private BigGiftView smallGiftView;
    @NonNull
    private BigGiftView fullGiftView;

    @NonNull
    private AppCompatImageView avatarView;
    @NonNull
    private AppCompatImageView levelView;

    @NonNull
    private PubTextView entryTextView;

    /**
     * Holds entries waiting their turn in arrival order; filled by addEntry and drained by
     * playNext and takeAndShow.
     */
    @NonNull
    private BlockingQueue<LiveEntry> pendingQueue;

    @NonNull
    private LinearLayoutCompat containerLayout;
    @NonNull
    private LinearLayoutCompat userLayout;

    @NonNull
    private AppCompatImageView medalView;

    /**
     * The entry now on screen or waiting for its video to start; startIfReady and onPlayEnd do
     * nothing while it is null, as they are after reset.
     */
    @Nullable
    private LiveEntry currentEntry;

    @Nullable
    private ObjectAnimator slideInAnimator;
    @Nullable
    private ObjectAnimator holdAnimator;
    @Nullable
    private ObjectAnimator slideOutAnimator;

    /**
     * Rebuilt for every entry by prepareAnimatorSet around the same three animators, so each run
     * gets its own end listener.
     */
    @Nullable
    private AnimatorSet animatorSet;

    /**
     * True from showEntry until playNext finds the queue empty, take is interrupted or reset runs;
     * it keeps addEntry and takeAndShow from starting a second entry over the current one.
     */
    private boolean playing;
    /**
     * When true, the set's start leaves the view invisible while the banner still runs and the
     * queue still advances; reset sets it back to false.
     */
    private boolean hidden;

    public LiveEntryAnim(@NonNull Context context) {
        this(context, null);
    }

    public LiveEntryAnim(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveEntryAnim(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initState(context);
        initViews(context);
        setupAnimators();
    }

    private void initViews(@NonNull Context context) {
        View entryAnimView = View.inflate(context, R.layout.live_entry_anim, this);

        entryTextView = entryAnimView.findViewById(R.id.live_entry_anim_pv_entry);
        fullGiftView = entryAnimView.findViewById(R.id.live_entry_anim_full_bgv);
        smallGiftView = entryAnimView.findViewById(R.id.live_entry_anim_bgv);
        containerLayout = entryAnimView.findViewById(R.id.live_entry_anim_container);
        userLayout = entryAnimView.findViewById(R.id.live_entry_anim_user_ll);
        avatarView = entryAnimView.findViewById(R.id.live_entry_anim_avatar);
        levelView = entryAnimView.findViewById(R.id.live_entry_anim_level_iv);
        medalView = entryAnimView.findViewById(R.id.live_entry_anim_medal_iv);
        Space space = entryAnimView.findViewById(R.id.live_entry_anim_space);

        smallGiftView.setPlayListener(this);
        smallGiftView.setAlphaVideoViewType(AlphaVideoViewType.GL_TEXTURE_VIEW);

        fullGiftView.setPlayListener(this);

        fullGiftView.setNeedDuration(true);
        fullGiftView.setAlphaVideoViewType(AlphaVideoViewType.GL_TEXTURE_VIEW);
    }

    private void initState(@NonNull Context context) {
        this.context = context;
        this.pendingQueue = new LinkedBlockingQueue<>();
    }

    private void playNext() {
        // While a full-screen video is still playing the next entry waits; the video's end reaches
        // playNext again through onPlayEnd.
        if (fullGiftView.isPlaying()) {
            return;
        }
        if (pendingQueue != null && !pendingQueue.isEmpty()) {
            LiveEntry entry = null;

            try {
                // The queue was just seen non-empty, so take is expected to return the head rather
                // than wait.
                entry = pendingQueue.take();
            } catch (InterruptedException e) {
                // An interrupt leaves entry null, so nothing is shown, and playing is cleared so a
                // later addEntry can restart the queue.
                playing = false;
                e.printStackTrace();
            }

            if (entry != null) {
                showEntry(entry);
            }
        } else {
            // Queue drained: both videos are cleared and the widget hidden, ready for the next
            // addEntry.
            smallGiftView.clearAll();
            fullGiftView.clearAll();
            setVisibility(View.INVISIBLE);
            userLayout.setVisibility(View.INVISIBLE);

            playing = false;
        }
    }

    private void startIfReady() {
        if (currentEntry != null
                && smallGiftView != null
                && fullGiftView != null) {
            showContent();
        }
    }

    /**
     * Ignores its argument and shows the queue head instead, keeping arrival order: if A and B are
     * queued before the posted runnables run, the first shows A, the second sees playing and
     * returns, and B follows A through playNext.
     */
    private void takeAndShow(@NonNull LiveEntry entry) {
        if (smallGiftView != null
                && fullGiftView != null
                && !playing) {
            LiveEntry entryNext = null;
            try {
                // A zero timeout returns null at once when another path has already taken the last
                // entry.
                entryNext = pendingQueue.poll(0L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (entryNext != null) {
                showEntry(entryNext);
            }
        }
    }

    private void showEntry(@NonNull LiveEntry entry) {
        currentEntry = entry;
        playing = true;

        prepareAnimatorSet();

        // With no SVGA or MP4 URL the banner starts immediately with a fixed 2000 ms hold,
        // replacing any length a previous video set through onPlayProgress.
        if (TextUtils.isEmpty(entry.getSvgaUrl())
                && TextUtils.isEmpty(entry.getMp4Url())) {
            holdAnimator.setDuration(2000L);
            showContent();
        } else {
            // Media entries go to the full-screen or small gift view; the banner then waits for
            // that view to call play().
            if (entry.isFull()) {
                fullGiftView.addGift(currentEntry);
            } else {
                smallGiftView.addGift(currentEntry);
            }
        }
    }

    private void showContent() {
        smallGiftView.setVisibility(VISIBLE);
        fullGiftView.setVisibility(VISIBLE);
        userLayout.setVisibility(VISIBLE);

        // Banner background and medal both come from the entry's style.
        userLayout.setBackgroundResource(LiveDrawables.INSTANCE.getLiveEnterBackground(currentEntry.getStyle()));
        medalView.setBackgroundResource(LiveDrawables.INSTANCE.getLiveEntryNobleMedal(currentEntry.getStyle()));
        //头像
        GlideImageUtils.loadWithPlaceholders(getContext(), currentEntry.getUser().getAvatar(), R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, avatarView);
        // findLevelLabel returns an empty string when no label matches, which is what the loader
        // gets then.
        GlideImageUtils.loadInto(getContext(), findLevelLabel(currentEntry), levelView);
        entryTextView.setHtml(currentEntry.getUser().getUid(), currentEntry.getHtml(), currentEntry.getImageCount());

        // Visibility is set when the set starts; its end calls playNext.
        animatorSet.start();
    }

    /**
     * Returns the first label that, once URL-decoded, parses as an HTTP(S) URL whose last path
     * segment starts with "level"; the label comes back still encoded, as it was stored.
     */
    @NonNull
    private String findLevelLabel(@NonNull LiveEntry entry) {
        List<String> labels = entry.getUser().getLabels();
        if (labels == null || labels.isEmpty()) {
            return "";
        }
        for (String label : labels) {
            try {
                HttpUrl url = HttpUrl.parse(URLDecoder.decode(label, "utf8"));
                if (url != null) {
                    List<String> words = url.pathSegments();
                    if (words.get(words.size() - 1).startsWith("level")) {
                        return label;
                    }
                }
            } catch (Exception ex) {
                // Any decoding or parsing failure ends the search with an empty string instead of
                // trying the remaining labels.
                return "";
            }
        }
        return "";
    }

    private void setupAnimators() {
        // Screen width is read once, at construction, and fixed into all three animators.
        int screenWidth = ScreenUtils.getDisplayWidth(context);

        slideInAnimator = ObjectAnimator.ofFloat(containerLayout, "translationX", screenWidth, 0f);
        slideInAnimator.setDuration(800L);
        slideInAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        // The hold drifts the container left by half of (screen width − 320 dp): on a 1080 px
        // screen with 320 dp = 960 px that is −120 >> 1 = −60, so it moves from 0 to −60 px.
        holdAnimator = ObjectAnimator.ofFloat(containerLayout, "translationX", 0f, -(screenWidth - DimenUtils.dp2px(320)) >> 1);
        holdAnimator.setDuration(2000L);
        holdAnimator.setInterpolator(new LinearInterpolator());

        // Slide-out starts from the same offset the hold ends at, so the banner does not jump
        // between phases.
        slideOutAnimator = ObjectAnimator.ofFloat(containerLayout, "translationX", -(screenWidth - DimenUtils.dp2px(320)) >> 1, -screenWidth);
        slideOutAnimator.setDuration(800L);
        slideOutAnimator.setInterpolator(new AccelerateInterpolator(2f));
    }

    /**
     * Puts the name and the entry text in two colored spans joined by a non-breaking space and
     * stores the result on the entry for showContent.
     */
    private void buildEntryHtml(@NonNull LiveEntry entry) {
        StringBuilder sb = new StringBuilder();
        sb.append("<font color='#FFE878'>")
                .append(entry.getUser().getAnonymousName())
                .append("</font>&nbsp;")
                .append("<font color='#FFFFFF'>")
                .append(entry.getText())
                .append("</font>");
        entry.setHtml(sb.toString());
    }

    private void prepareAnimatorSet() {
        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(slideInAnimator, holdAnimator, slideOutAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Hidden only controls visibility; the animation itself plays normally.
                setVisibility(hidden ? INVISIBLE : VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                playNext();
            }
        });
    }

    public void addEntry(@NonNull LiveEntry entry) {
        // Text is localized before the HTML is built from it.
        PubView.localizeText(entry);

        buildEntryHtml(entry);

        try {
            pendingQueue.put(entry);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // This check runs on the caller's thread; takeAndShow checks playing again on the main
        // thread before taking anything.
        if (!playing) {
            ThreadUtils.getInstance()
                    .runOnMainThread(() -> takeAndShow(entry));
        }
    }

    /**
     * A full-screen entry advances when its video ends, unless its animator set is still running;
     * then, as small entries do, it advances when the set ends.
     */
    @Override
    public void onPlayEnd() {
        // A late video callback after reset finds no entry and is ignored.
        if (currentEntry == null) {
            return;
        }

        if (currentEntry.isFull()
                && (animatorSet == null || !animatorSet.isStarted())) {
            playNext();
        }
    }

    @Override
    public void onPlayError() {
        // A failed video skips straight to the next entry without showing the banner for this one.
        playNext();
    }

    public void setOnUsernameClickListener(@NonNull PubTextView.OnUsernameClickListener listener) {
        entryTextView.setOnUsernameClickListener(listener);
    }

    public void reset() {
        hidden = false;
        // The queue is emptied before the set is cancelled, because cancelling a running set also
        // fires its end, whose playNext then finds nothing and just hides the views.
        pendingQueue.clear();
        currentEntry = null;
        playing = false;
        setVisibility(INVISIBLE);
        smallGiftView.clearAll();
        fullGiftView.clearAll();

        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    @Override
    public void onPlayProgress(long duration) {
        // Hold for the video length minus the slide-in and slide-out time
        long holdDuration = duration - 1600L;
        // Example: a 5000 ms video gives a 3400 ms hold, so in-hold-out spans 800 + 3400 + 800 =
        // 5000 ms; a 1200 ms video gives a negative value, so the hold falls back to the full 1200
        // ms.
        if (holdDuration <= 0) {
            holdDuration = duration;
        }
        holdAnimator.setDuration(holdDuration);
    }

    @Override
    public void play() {
        // Called by a gift view when its video starts; the banner starts only if an entry is still
        // current.
        startIfReady();
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        // Both gift views get the same owner.
        smallGiftView.setLifecycleOwner(owner);
        fullGiftView.setLifecycleOwner(owner);
    }
}
