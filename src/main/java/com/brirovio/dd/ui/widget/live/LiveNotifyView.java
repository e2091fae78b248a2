/*
 * Builds the banner in code and shows one notification at a time from a priority-ordered wait
 * list. pending and priorities are parallel lists that are always inserted into, polled and
 * cleared together. showNext takes the head, fills the banner and starts one AnimatorSet whose end
 * calls showNext again, so the chain runs until pending is empty. current is non-null only while a
 * banner is running.
 */
package com.brirovio.dd.ui.widget.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.text.HtmlCompat;

import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.LiveDrawables;
import com.brirovio.dd.data.im.payload.live.LiveNotification;
import com.brirovio.dd.loader.GlideImageUtils;
import com.dream.like.lite.R;

import java.util.LinkedList;

/**
 * A banner that slides in, holds and slides out, one notification at a time: avatar, html text
 * and the style's icon over the style's background. Waiting notifications are ordered by
 * priority (0 first), in arrival order within one priority. A tap reports the shown
 * notification's jump url and style.
 */
public class LiveNotifyView extends FrameLayout {
    /**
     * How long the banner stays still between sliding in and sliding out.
     */
    private static final long HOLD_MILLIS = 3000L;

    private final LinkedList<LiveNotification> pending = new LinkedList<>();
    /**
     * Priority of the pending entry at the same index, used only to find insertion points.
     */
    private final LinkedList<Integer> priorities = new LinkedList<>();
    private final LinearLayoutCompat bannerLayout;
    private final AppCompatImageView avatarView;
    private final AppCompatTextView contentView;
    private final AppCompatImageView iconView;
    /**
     * The click handler reads this, and addNotification starts a banner only while it is null.
     */
    @Nullable
    private LiveNotification current;
    /**
     * Kept so reset can cancel the running banner.
     */
    @Nullable
    private AnimatorSet animatorSet;
    @Nullable
    private OnViewClickListener listener;

    public LiveNotifyView(@NonNull Context context) {
        this(context, null);
    }

    public LiveNotifyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Shared by the avatar and the icon, 32 dp square.
        int size = DimenUtils.dp2px(32);
        bannerLayout = new LinearLayoutCompat(context);
        bannerLayout.setGravity(Gravity.CENTER_VERTICAL);
        bannerLayout.setPadding(DimenUtils.dp2px(4), 0, DimenUtils.dp2px(8), 0);
        avatarView = new AppCompatImageView(context);
        bannerLayout.addView(avatarView, new LinearLayoutCompat.LayoutParams(size, size));
        contentView = new AppCompatTextView(context);
        // Kept to one line so long text does not grow the banner.
        contentView.setSingleLine();
        contentView.setTextSize(12);
        // Width 0 with weight 1 lets the text take the space left between avatar and icon.
        LinearLayoutCompat.LayoutParams textParams = new LinearLayoutCompat.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        textParams.leftMargin = DimenUtils.dp2px(6);
        bannerLayout.addView(contentView, textParams);
        iconView = new AppCompatImageView(context);
        bannerLayout.addView(iconView, new LinearLayoutCompat.LayoutParams(size, size));
        addView(bannerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        bannerLayout.setOnClickListener(v -> {
            // current is read at tap time, so a tap reports whichever banner is showing, and
            // nothing after reset.
            if (listener != null && current != null) {
                listener.onViewClick(current.getJumpUrl(), current.getStyle());
            }
        });
        // Hidden until the first notification arrives.
        setVisibility(INVISIBLE);
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    public void addNotification(LiveNotification notification, int priority) {
        int index = 0;
        // Steps past every entry with priority at or below the new one, so equal priorities keep
        // arrival order. With waiting priorities [0, 1, 1], a new 0 goes in at index 1.
        while (index < priorities.size() && priorities.get(index) <= priority) {
            index++;
        }
        pending.add(index, notification);
        priorities.add(index, priority);
        // With a banner already running, its animation end picks up the new entry.
        if (current == null) {
            showNext();
        }
    }

    /**
     * The user's own notification goes ahead of the others.
     */
    public void show(LiveNotification notification, boolean self) {
        // 0 sorts before 1, so the user's own notification passes others' waiting ones but does
        // not interrupt the one on screen.
        addNotification(notification, self ? 0 : 1);
    }

    private void showNext() {
        // poll gives null when nothing waits, which ends the chain and hides the view.
        current = pending.poll();
        priorities.poll();
        if (current == null) {
            setVisibility(INVISIBLE);
            return;
        }
        // A notification without a style uses TIMES_500's background and icon.
        LiveNotification.Style style = current.getStyle() == null ? LiveNotification.Style.TIMES_500 : current.getStyle();
        bannerLayout.setBackgroundResource(LiveDrawables.INSTANCE.getLiveNotifyBackground(style));
        iconView.setImageResource(LiveDrawables.INSTANCE.getLiveNotifyIcon(style));
        GlideImageUtils.loadWithPlaceholders(getContext(), current.getAvatar(), R.drawable.ic_placeholder_avatar,
                R.drawable.ic_placeholder_avatar, avatarView);
        // Null html shows as empty text.
        contentView.setText(HtmlCompat.fromHtml(current.getHtml() == null ? "" : current.getHtml(), HtmlCompat.FROM_HTML_MODE_LEGACY));
        setVisibility(VISIBLE);

        // Sliding by the full screen width starts the banner past the right edge and ends it past
        // the left.
        int width = getResources().getDisplayMetrics().widthPixels;
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(bannerLayout, "translationX", width, 0f).setDuration(500L);
        // A 0-to-0 animator serves as a timed pause inside the sequence.
        ObjectAnimator hold = ObjectAnimator.ofFloat(bannerLayout, "translationX", 0f, 0f).setDuration(HOLD_MILLIS);
        ObjectAnimator slideOut = ObjectAnimator.ofFloat(bannerLayout, "translationX", 0f, -width).setDuration(500L);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(slideIn, hold, slideOut);
        set.addListener(new AnimatorListenerAdapter() {
            // cancel also calls onAnimationEnd, so this flag stops a reset from starting the next
            // banner.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    showNext();
                }
            }
        });
        // Each banner gets its own set and listener, so the cancelled flag never carries over.
        animatorSet = set;
        set.start();
    }

    /**
     * Drops the shown and the waiting notifications and hides the banner.
     */
    public void reset() {
        pending.clear();
        priorities.clear();
        current = null;
        if (animatorSet != null) {
            // The cancel leaves the banner at its current translation, and the view is hidden
            // below.
            animatorSet.cancel();
            animatorSet = null;
        }
        setVisibility(INVISIBLE);
    }

    public void release() {
        reset();
        // Also drops the click listener, for when the host goes away.
        listener = null;
    }

    public interface OnViewClickListener {
        void onViewClick(String url, LiveNotification.Style style);
    }
}
