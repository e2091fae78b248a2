/*
 * Cards wait in a first-in, first-out queue. enqueue calls showNext only when no card is current;
 * after that, each card's finished animation calls showNext again, so one chain runs until the
 * queue is empty. While a card is on screen, current holds it and the tap handler reads it. reset
 * breaks the chain by cancelling the running AnimatorSet, whose listener then skips showNext.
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
import com.brirovio.dd.data.im.payload.live.LiveRecommendCard;
import com.brirovio.dd.loader.GlideImageUtils;
import com.dream.like.lite.R;

import java.util.LinkedList;

/**
 * Shows the recommend cards used in the room one at a time, in arrival order: the user's avatar,
 * the card's html and its icon slide in, hold and slide out. A tap reports the shown card.
 */
public class LiveRecCardView extends FrameLayout {
    /**
     * Time the card rests between its 500 ms slide in and its 500 ms slide out, so each card takes
     * 4000 ms in all.
     */
    private static final long HOLD_MILLIS = 3000L;

    /**
     * Cards behind the current one; add appends at the back and poll takes from the front, which
     * keeps arrival order.
     */
    private final LinkedList<LiveRecommendCard> pending = new LinkedList<>();
    private final LinearLayoutCompat cardLayout;
    private final AppCompatImageView avatarView;
    private final AppCompatTextView contentView;
    private final AppCompatImageView iconView;
    @Nullable
    private LiveRecommendCard current;
    @Nullable
    private AnimatorSet animatorSet;
    @Nullable
    private OnViewClickListener listener;

    public LiveRecCardView(@NonNull Context context) {
        this(context, null);
    }

    public LiveRecCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // A 32 dp square is used for both the avatar and the icon.
        int size = DimenUtils.dp2px(32);
        cardLayout = new LinearLayoutCompat(context);
        cardLayout.setGravity(Gravity.CENTER_VERTICAL);
        cardLayout.setBackgroundResource(R.drawable.bg_big_gift);
        avatarView = new AppCompatImageView(context);
        cardLayout.addView(avatarView, new LinearLayoutCompat.LayoutParams(size, size));
        contentView = new AppCompatTextView(context);
        contentView.setTextSize(12);
        // Zero width with weight 1 gives the text whatever width the avatar, the icon and the
        // margin leave.
        LinearLayoutCompat.LayoutParams textParams = new LinearLayoutCompat.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        textParams.leftMargin = DimenUtils.dp2px(6);
        cardLayout.addView(contentView, textParams);
        iconView = new AppCompatImageView(context);
        cardLayout.addView(iconView, new LinearLayoutCompat.LayoutParams(size, size));
        addView(cardLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        cardLayout.setOnClickListener(v -> {
            if (listener != null && current != null) {
                listener.onViewClick(current);
            }
        });
        // Starts hidden; showNext shows the view for a card and hides it again once the queue runs
        // dry.
        setVisibility(INVISIBLE);
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    public void enqueue(LiveRecommendCard card) {
        pending.add(card);
        // A card arriving mid-animation only joins the queue, and the running chain reaches it
        // later.
        if (current == null) {
            showNext();
        }
    }

    private void showNext() {
        current = pending.poll();
        if (current == null) {
            setVisibility(INVISIBLE);
            return;
        }
        String avatar = current.getLiveUser() == null ? null : current.getLiveUser().getAvatar();
        GlideImageUtils.loadWithPlaceholders(getContext(), avatar, R.drawable.ic_placeholder_avatar,
                R.drawable.ic_placeholder_avatar, avatarView);
        GlideImageUtils.loadInto(getContext(), current.getIconUrl(), iconView);
        // Null html becomes an empty string, so the previous card's text is still replaced.
        contentView.setText(HtmlCompat.fromHtml(current.getHtml() == null ? "" : current.getHtml(), HtmlCompat.FROM_HTML_MODE_LEGACY));
        setVisibility(VISIBLE);

        // The slides span the full screen width, so on a 1080 px screen the card starts at -1080
        // px, fully off the left edge, and leaves the same way.
        int width = getResources().getDisplayMetrics().widthPixels;
        AnimatorSet set = new AnimatorSet();
        // The middle animator goes from 0 to 0 and only holds the card still for HOLD_MILLIS, so
        // the three steps time the card as one sequence.
        set.playSequentially(
                ObjectAnimator.ofFloat(cardLayout, "translationX", -width, 0f).setDuration(500L),
                ObjectAnimator.ofFloat(cardLayout, "translationX", 0f, 0f).setDuration(HOLD_MILLIS),
                ObjectAnimator.ofFloat(cardLayout, "translationX", 0f, -width).setDuration(500L));
        set.addListener(new AnimatorListenerAdapter() {
            // Each set gets its own flag, because Animator.cancel fires onAnimationCancel and then
            // onAnimationEnd, and the end callback alone can't tell a finished run from a reset.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a run that played out advances the queue; after reset the chain stops here.
                if (!cancelled) {
                    showNext();
                }
            }
        });
        // Kept so reset can cancel the run in progress.
        animatorSet = set;
        set.start();
    }

    /**
     * Drops the shown and the waiting cards and hides the view.
     */
    public void reset() {
        // Clearing current lets the next enqueue start a new chain at once.
        pending.clear();
        current = null;
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        setVisibility(INVISIBLE);
    }

    public interface OnViewClickListener {
        void onViewClick(LiveRecommendCard card);
    }
}
