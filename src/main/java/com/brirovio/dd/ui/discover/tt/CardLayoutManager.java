/*
 * Lays out at most four adapter items as a stacked deck, each centred horizontally at the top
 * padding, and makes only the top card swipeable. Items are added from the deepest position down
 * to 0, so position 0 is drawn last and sits on top. Each card below it is shrunk by 0.1 and
 * lifted by a sixteenth of its height per level. The top card gets a touch listener that hands the
 * gesture to the shared ItemTouchHelper once it moves past the touch slop; this is the only way a
 * swipe starts, because the callback leaves automatic swipes off.
 */
package com.brirovio.dd.ui.discover.tt;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.brirovio.app.util.Logger2;

import java.util.Objects;

public class CardLayoutManager extends RecyclerView.LayoutManager {

    private RecyclerView recyclerView;
    private ItemTouchHelper itemTouchHelper;
    /**
     * System touch slop in pixels for this device. Movement up to this many pixels still counts as
     * a tap.
     */
    private int touchSlop;

    public CardLayoutManager(@NonNull RecyclerView rv, @NonNull ItemTouchHelper touchHelper) {
        this.recyclerView = checkNotNull(rv);
        this.itemTouchHelper = checkNotNull(touchHelper);
        ViewConfiguration configuration = ViewConfiguration.get(rv.getContext().getApplicationContext());
        touchSlop = configuration.getScaledTouchSlop();
    }

    private <K> K checkNotNull( K ref) {
        Objects.requireNonNull(ref);
        return ref;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(
                // 测量宽度规则参照该方法返回的LayoutParams以及LayoutManager的width/height属性。
                RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        Logger2.logDebug("onLayoutChildren", "state = " + state.toString());
        // With no items, every view is recycled and nothing is laid out.
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }

        // Pre-layout is skipped, and each real pass rebuilds the whole stack from scratch.
        if (state.isPreLayout()) {
            return;
        }

        // Scraps all current views so the stack is rebuilt from the adapter on every pass, for
        // example after the top card is removed.
        detachAndScrapAttachedViews(recycler);

        int itemCount = getItemCount();

        // With more than three items, only positions 0 to 3 get views; the rest get none until the
        // cards above them are removed.
        if (itemCount > 3) {
            for (int position = 3; position >= 0; position--) {
                View child = recycler.getViewForPosition(position);
                addView(child);
                measureChildWithMargins(child, 0, 0);

                // Centring example: a width of 1080 and a card of 960 give widthSpace 120, so the
                // card spans from 60 to 1020.
                int widthSpace = getWidth() - getDecoratedMeasuredWidth(child);

                layoutDecoratedWithMargins(child, widthSpace / 2, getPaddingTop(), widthSpace / 2 + getDecoratedMeasuredWidth(child), getPaddingTop() + getDecoratedMeasuredHeight(child));

                // Position 3 gets the pose of position 2 (scale 0.8, lifted by 2/16 of its
                // height), so it sits exactly behind the third card. For a card 1600 px tall, that
                // lift is 200 px.
                if (position == 3) {
                    float scale = 1 - (position - 1) * 0.1f;
                    child.setScaleX(scale);
                    child.setScaleY(scale);
                    child.setTranslationY(-(position - 1) * child.getMeasuredHeight() * 1.0f / 16);
                } else if (position > 0) {
                    float scale = 1 - position * 0.1f;
                    child.setScaleX(scale);
                    child.setScaleY(scale);
                    child.setTranslationY(-position * child.getMeasuredHeight() * 1.0f / 16);
                } else {
                    child.setScaleX(1f);
                    child.setScaleY(1f);
                    child.setTranslationY(0f);
                    // Only the top card gets the listener, and onSwiped removes it again from the
                    // view that leaves.
                    child.setOnTouchListener(touchListener);
                }
            }
        } else {
            // With three or fewer items, each card gets its own level, down to level 2 for
            // position 2.
            for (int position = itemCount - 1; position >= 0; position--) {
                View child = recycler.getViewForPosition(position);
                addView(child);
                measureChildWithMargins(child, 0, 0);

                int widthSpace = getWidth() - getDecoratedMeasuredWidth(child);

                layoutDecoratedWithMargins(child, widthSpace / 2, getPaddingTop(), widthSpace / 2 + getDecoratedMeasuredWidth(child), getPaddingTop() + getDecoratedMeasuredHeight(child));

                if (position > 0) {
                    float scale = 1 - (position) * 0.1f;
                    child.setScaleX(scale);
                    child.setScaleY(scale);
                    child.setTranslationY(-(position) * child.getMeasuredHeight() * 1.0f / 16);
                } else {
                    child.setScaleX(1f);
                    child.setScaleY(1f);
                    child.setTranslationY(0f);
                    child.setOnTouchListener(touchListener);
                }
            }
        }
    }

    /**
     * 解决事件冲突
     */
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {

        // Down position in view-local coordinates, kept between the events of one gesture.
        private int downX;
        private int downY;

        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = x;
                    downY = y;
                    break;

                case MotionEvent.ACTION_MOVE:
                    int deltaX = Math.abs(x - downX);
                    int deltaY = Math.abs(y - downY);
                    // Movement past the slop on either axis starts the swipe. The check repeats on
                    // every later move event, so startSwipe may be called more than once per
                    // gesture.
                    if (deltaX > touchSlop || deltaY > touchSlop) {
                        RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(v);
                        itemTouchHelper.startSwipe(vh);
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    deltaX = Math.abs(x - downX);
                    deltaY = Math.abs(y - downY);
                    // When the finger has moved past the slop, returning true consumes the up or
                    // cancel event so the view does not treat it as a click. A tap within the slop
                    // falls through as a normal click.
                    if (deltaX > touchSlop || deltaY > touchSlop) {
                        return true;
                    }
                    break;
            }

            // Returning false on down and move lets the view keep receiving these events for its
            // pressed state and click handling.
            return false;
        }
    };
}
