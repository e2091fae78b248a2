/*
 * Shows queued notifications one at a time in a strip that slides in from the right, stays, and
 * slides out to the left. addNotification shows a notification at once when idle and otherwise
 * appends it to pendingList. When the slide-in ends, delayed steps focus the text after 2 s and
 * start the slide-out 4 s later; the slide-out's end calls showNext, which shows the next queued
 * item or hides the strip and clears showing. resetCount tags those delayed steps so any scheduled
 * before a reset are dropped.
 */
package com.brirovio.dd.ui.widget.live;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;

import com.dream.like.lite.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.loader.GlideImageUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;

public class LiveNotificationSmallView extends FrameLayout {

    @Nullable
    private AppCompatTextView contentView;

    @Nullable
    private SVGAImageView backgroundSvga;

    @Nullable
    private AppCompatImageView iconView;

    /**
     * Source of the click target; null after reset, so clicks then do nothing.
     */
    @Nullable
    private NotificationData currentNotification;

    /**
     * Created by the first addNotification and only holds notifications that arrive while one is
     * showing.
     */
    @Nullable
    private LinkedList<NotificationData> pendingList;

    private ObjectAnimator slideInAnimator;
    private ObjectAnimator slideOutAnimator;

    /**
     * True from showNotification until the queue runs dry or reset; decides whether
     * addNotification queues or shows.
     */
    private boolean showing;
    private boolean hidden;
    /**
     * Increased by each reset; delayed steps compare it with the value they captured when
     * scheduled.
     */
    private int resetCount;

    public LiveNotificationSmallView(@NonNull Context context) {
        this(context, null);
    }

    public LiveNotificationSmallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveNotificationSmallView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
        setupAnimators();
    }

    private void initViews() {
        View smallNotificationView = LayoutInflater.from(getContext()).inflate(R.layout.view_small_notification, this);

        backgroundSvga = smallNotificationView.findViewById(R.id.bg_siv);
        contentView = smallNotificationView.findViewById(R.id.content_tv);
        iconView = smallNotificationView.findViewById(R.id.icon_iv);
    }

    /**
     * Forwards the current notification's clickTarget to the listener.
     */
    private void dispatchClick(@Nullable OnViewClickListener listener, @NonNull View view) {
        if (listener != null && currentNotification != null) {
            listener.onViewClick(currentNotification.clickTarget);
        }
    }

    private void setupAnimators() {
        // The strip starts one screen width to the right and ends at its laid-out position.
        slideInAnimator = ObjectAnimator.ofFloat(this, "translationX", getScreenWidth(), 0);
        slideInAnimator.setDuration(1000);
        slideInAnimator.setInterpolator(new AccelerateInterpolator(2));
        slideInAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(hidden ? INVISIBLE : VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A reset in between drops these steps, so they cannot slide out a later one.
                int run = resetCount;
                postDelayed(() ->
                {
                    // Timeline after arrival: focus at +2000 ms, slide-out at +6000 ms, then 1000
                    // ms of slide-out before the next one.
                    if (contentView != null && run == resetCount) {
                        contentView.requestFocus();
                        postDelayed(() -> { if (run == resetCount) startSlideOut(); }, 4000L);
                    }
                }, 2000L);
            }

            private void startSlideOut() {
                if (slideOutAnimator != null && pendingList != null) {
                    slideOutAnimator.start();
                } else {
                    // Without a slide-out the strip stays put, and clearing showing lets the next
                    // addNotification show directly.
                    showing = false;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Slides the strip a full screen width to the left.
        slideOutAnimator = ObjectAnimator.ofFloat(this, "translationX", 0, -getScreenWidth());
        slideOutAnimator.setDuration(1000);
        slideOutAnimator.setInterpolator(new AccelerateInterpolator(2));
        slideOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Reaching the end of the slide-out, whether it finished or was cancelled, moves
                // on to the queue.
                showNext();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private int getScreenWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Example: A is showing when B and C arrive; both are appended and shown in order, each after
     * the previous one slides out.
     */
    public void addNotification(NotificationData data) {
        if (pendingList == null) { pendingList = new LinkedList<>(); }

        if (showing) {
            pendingList.add(data);
        } else {
            showNotification(data);
        }
    }

    private void showNotification(NotificationData data) {
        // A null entry is skipped and the next queued one shown instead.
        if (data == null) {
            showNext();
            return;
        }

        currentNotification = data;
        showing = true;

        slideInAnimator.start();

        GlideImageUtils.loadInto(getContext(), data.imageUrl, iconView);

        // HTML is parsed in legacy mode before being set as the text.
        contentView.setText(HtmlCompat.fromHtml(data.html, HtmlCompat.FROM_HTML_MODE_LEGACY));

        // With no SVGA URL the static iconRes is shown; with one, a new SVGA is loaded only when
        // isAnimating() returns false.
        if (TextUtils.isEmpty(data.svgaUrl)) {
            if (backgroundSvga.isAnimating()) {
                backgroundSvga.stopAnimation(true);
            }
            backgroundSvga.setImageResource(data.iconRes);
        } else {
            if (!backgroundSvga.isAnimating()) {
                try {
                    GlideImageUtils.loadSvgaFromUrl(new URL(data.svgaUrl), backgroundSvga, null);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * pendingList exists here, since every path that shows a notification first passes through
     * addNotification.
     */
    private void showNext() {
        if (!pendingList.isEmpty()) {
            showNotification(pendingList.removeFirst());
        } else {
            setVisibility(INVISIBLE);
            backgroundSvga.stopAnimation(true);
            showing = false;
        }
    }

    /**
     * Clears queued and current notifications, cancels both slides and their pending steps and
     * resets hidden to false.
     */
    public void reset() {
        backgroundSvga.stopAnimation(true);
        currentNotification = null;
        setVisibility(INVISIBLE);
        showing = false;
        hidden = false;
        // Cleared first: a cancel also ends the slide-out, whose end shows the next queued one.
        if (pendingList != null) { pendingList.clear(); }
        if (slideInAnimator != null) {
            slideInAnimator.cancel();
        }
        if (slideOutAnimator != null) {
            slideOutAnimator.cancel();
        }
        // Increased last, so any delayed step already posted sees a different value and does
        // nothing.
        resetCount++;
    }

    /**
     * Each call replaces the previous click listener; clicks report the notification shown at that
     * moment.
     */
    public void setOnViewClickListener(OnViewClickListener listener) {
        setOnClickListener(view -> dispatchClick(listener, view));
    }

    public interface OnViewClickListener {
        /**
         * Receives the clickTarget of the notification that was clicked.
         */
        void onViewClick(String url);
    }

    /**
     * Holder for one notification: imageUrl feeds the icon, html the text, clickTarget the click
     * callback, and iconRes is the static background used when svgaUrl is empty.
     */
    public static class NotificationData {
        public String imageUrl;
        public int iconRes;
        public String html;
        public String clickTarget;
        public String svgaUrl;

        public NotificationData(String imageUrl, int iconRes, String html, String clickTarget, String svgaUrl) {
            this.imageUrl = imageUrl;
            this.iconRes = iconRes;
            this.html = html;
            this.clickTarget = clickTarget;
            this.svgaUrl = svgaUrl;
        }
    }
}
