/*
 * Each of the TRACKS rows is inflated once and reused. A row's tag marks it as taken, shown holds
 * the combo it displays while it is not leaving, and exits holds a per-track runnable that starts
 * its exit. A row's life runs through show, any number of stay restarts, leave after STAY_MILLIS
 * without updates, and recycle when the exit animation ends. recycle is followed by showWaiting,
 * which fills free rows from the front of waiting.
 */
package com.brirovio.dd.ui.widget.rewardlayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.brirovio.dd.data.model.GiftCombo;
import com.brirovio.dd.ui.widget.rewardlayout.anim.RewardAnimations;
import com.dream.like.lite.R;

import java.util.LinkedList;

/**
 * The gift combo rows of a live room, stacked in a few tracks. A combo from a sender already shown
 * with the same gift updates that row; another takes a free track, or waits until a row leaves.
 * A row leaves a while after its last update. Only combos for the set anchor are shown.
 */
public class RewardLayout extends LinearLayoutCompat {
    private static final int TRACKS = 2;
    private static final long STAY_MILLIS = 3000L;

    private final View[] rows = new View[TRACKS];
    /**
     * Cleared when leave starts, while the tag stays until recycle, so a leaving row is neither
     * updated nor reused.
     */
    private final GiftCombo[] shown = new GiftCombo[TRACKS];
    private final Runnable[] exits = new Runnable[TRACKS];
    private final LinkedList<GiftCombo> waiting = new LinkedList<>();
    @Nullable
    private Adapter<GiftCombo> adapter;
    private long anchorUid;
    /**
     * True from construction, so combos are taken before start is ever called.
     */
    private boolean started = true;

    public RewardLayout(Context context) {
        this(context, null);
    }

    public RewardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int i = 0; i < TRACKS; i++) {
            rows[i] = LayoutInflater.from(context).inflate(R.layout.item_gift_barrage, this, false);
            rows[i].setVisibility(INVISIBLE);
            addView(rows[i]);
            final int track = i;
            exits[i] = () -> leave(track);
        }
    }

    public void setGiftAdapter(Adapter<GiftCombo> adapter) {
        this.adapter = adapter;
    }

    public void setAnchorUid(long anchorUid) {
        this.anchorUid = anchorUid;
    }

    public void addCombo(GiftCombo combo) {
        // anchorUid starts at 0, so until setAnchorUid is called only combos whose anchor uid is 0
        // pass.
        if (!started || adapter == null || combo.getAnchorUid() != anchorUid) {
            return;
        }
        for (int i = 0; i < TRACKS; i++) {
            if (shown[i] != null && isSameCombo(shown[i], combo)) {
                // Passes the combo already shown and the new one. shown keeps the first combo,
                // which still matches later ones because the match uses only the sender and the
                // gift image.
                adapter.updateView(rows[i], shown[i], combo, i);
                // Each update restarts that row's 3 s countdown, so a steady stream of updates
                // keeps its row.
                stay(i);
                return;
            }
        }
        for (int i = 0; i < waiting.size(); i++) {
            if (isSameCombo(waiting.get(i), combo)) {
                // A newer combo replaces the queued one in place and keeps its turn, so one sender
                // and gift never take two waiting entries.
                waiting.set(i, combo);
                return;
            }
        }
        waiting.add(combo);
        showWaiting();
    }

    private boolean isSameCombo(GiftCombo a, GiftCombo b) {
        // Compares the same sender and the same gift image; TextUtils.equals treats two null
        // images as equal.
        return a.getTheUserId() == b.getTheUserId() && TextUtils.equals(a.getGiftImg(), b.getGiftImg());
    }

    private void showWaiting() {
        // Tracks are tried in order, so track 0 fills first. Example: rows show A and B, and C
        // waits; A's row starts leaving 3 s after its last update, and when its exit animation
        // ends C takes track 0.
        for (int i = 0; i < TRACKS && !waiting.isEmpty(); i++) {
            if (rows[i].getTag() == null) {
                show(i, waiting.poll());
            }
        }
    }

    private void show(int track, GiftCombo combo) {
        View row = rows[track];
        shown[track] = combo;
        // The tag marks the row as taken until recycle clears it.
        row.setTag(combo);
        adapter.bindView(row, combo);
        row.setVisibility(VISIBLE);
        // The adapter may return null, and the row then appears without an enter animation.
        AnimationSet enter = adapter.createEnterAnimation();
        if (enter != null) {
            row.startAnimation(enter);
        }
        adapter.onBarrageStart(row, combo, track);
        stay(track);
    }

    private void stay(int track) {
        // Removing first keeps at most one pending exit per track.
        removeCallbacks(exits[track]);
        postDelayed(exits[track], STAY_MILLIS);
    }

    private void leave(int track) {
        View row = rows[track];
        shown[track] = null;
        Animation exit = RewardAnimations.createExitAnimation(getContext());
        exit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The row only becomes free once its exit animation ends, and showWaiting then
                // hands it to the next waiting combo.
                recycle(track);
                showWaiting();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        row.startAnimation(exit);
    }

    private void recycle(int track) {
        // Drops a pending exit, which is needed when clearRewards recycles a row still waiting out
        // its stay.
        removeCallbacks(exits[track]);
        shown[track] = null;
        rows[track].setTag(null);
        rows[track].setVisibility(INVISIBLE);
        if (adapter != null) {
            adapter.onItemRecycled(rows[track]);
        }
    }

    /**
     * Removes every row and waiting combo; new combos are still taken.
     */
    public void clearRewards() {
        waiting.clear();
        for (int i = 0; i < TRACKS; i++) {
            Animation animation = rows[i].getAnimation();
            if (animation != null) {
                // The listener is removed before clearing, so a running exit's end callback can't
                // recycle the row or call showWaiting after this clear.
                animation.setAnimationListener(null);
                rows[i].clearAnimation();
            }
            if (rows[i].getTag() != null) {
                recycle(i);
            }
        }
    }

    /**
     * Clears the rows and takes no combos until start.
     */
    public void clear() {
        started = false;
        clearRewards();
    }

    public void start() {
        started = true;
    }

    public void release() {
        clear();
        // With no adapter, addCombo ignores every combo, even after start, until setGiftAdapter is
        // called again.
        adapter = null;
    }

    /**
     * Binds and animates the rows; position is the row's track.
     */
    public interface Adapter<T> {
        View updateView(View itemView, T bufferedMessage, T showingMessage, int position);

        View bindView(View itemView, T item);

        AnimationSet createEnterAnimation();

        void onBarrageStart(View view, T item, int position);

        void onItemRecycled(View itemView);
    }
}
