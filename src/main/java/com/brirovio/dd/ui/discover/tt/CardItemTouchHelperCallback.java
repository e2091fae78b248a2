/*
 * Turns horizontal swipes on a card stack into calls on an ItemTouchCallback. Swipes are allowed
 * only when the RecyclerView uses CardLayoutManager, and they never start by themselves: the
 * layout manager's touch listener calls startSwipe on the top card. While a card moves,
 * onChildDraw tilts it, raises the cards behind it toward the next level, and reports a ratio in
 * [-1, 1] through onItemSwiping. When a card is released past the threshold, onSwiped reports it
 * and then reports onAllSwiped once the adapter is empty, and clearView restores the card's
 * rotation and overlays.
 */
package com.brirovio.dd.ui.discover.tt;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;
import com.brirovio.app.util.Logger2;

import java.util.Objects;

public class CardItemTouchHelperCallback<T> extends ItemTouchHelper.Callback {

    /**
     * Read only to check for an empty list, after the swipe callback has had the chance to remove
     * the swiped item.
     */
    private final RecyclerView.Adapter adapter;
    /**
     * Optional: every use checks it for null, so without it cards still animate but nothing is
     * reported.
     */
    private ItemTouchCallback<T> itemTouchCallback;

    public CardItemTouchHelperCallback(@NonNull RecyclerView.Adapter adapter) {
        this.adapter = checkNotNull(adapter);
    }
    private <E> E checkNotNull(E ref) {
        Objects.requireNonNull(ref);
        return ref;
    }

    /**
     * Drag on long press and the built-in swipe start are both off, so a swipe begins only through
     * ItemTouchHelper.startSwipe.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = 0;
        int swipeFlags = 0;

        // No layout ever allows drag. Left and right swipes are allowed only with
        // CardLayoutManager, so under any other layout manager the cards cannot move.
        if (recyclerView.getLayoutManager() instanceof CardLayoutManager) {
            swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }


        return makeMovementFlags(dragFlags, swipeFlags);
    }

    /**
     * Never reorders, because the drag flags are always zero; it only logs.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        Logger2.logDebug("onMove", "onMove : op = " + viewHolder.getAdapterPosition() + " np = " + target.getAdapterPosition());
        return false;
    }

    public void setItemTouchCallback(ItemTouchCallback<T> callback) {
        this.itemTouchCallback = callback;
    }

    /**
     * Pixel distance that maps to a full ratio of 1. For example, a list 1080 px wide times 0.3
     * gives 324 px.
     */
    private float getSwipeDistance(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return  recyclerView.getWidth() * getSwipeThreshold(viewHolder);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        String message = "onSwiped: " + direction;
        // Detaches the touch listener so that the view leaving the stack cannot start another
        // swipe.
        viewHolder.itemView.setOnTouchListener(null);
        // Read before the callback, which is where the fragment removes the item.
        int layoutPosition = viewHolder.getLayoutPosition();
        if (itemTouchCallback != null) {
            // A left swipe is reported as 1 and every other direction as 4.
            itemTouchCallback.onItemSwiped(viewHolder, layoutPosition, direction == ItemTouchHelper.LEFT ? 1 : 4);
        }
        // Checked after the callback, so the count already reflects the removal of the swiped
        // item.
        if (adapter.getItemCount() == 0) {
            if (itemTouchCallback != null) {
                itemTouchCallback.onAllSwiped();
            }
        }
    }

    @Override
    public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        // ItemTouchHelper treats a release past this fraction as a swipe, and getSwipeDistance
        // reuses the same value to scale the ratio.
        return 0.3f;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        String message = "onChildDraw: 拖动 dx = " + dX + "  dy = " + dY;
        View itemView = viewHolder.itemView;

        // Drags and idle redraws leave the stack untouched.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Example: dX of -162 on a list 1080 px wide gives -162 / 324 = -0.5, so the card
            // turns -2.5 degrees.
            float ratio = dX / getSwipeDistance(recyclerView, viewHolder);

            if (ratio > 1) {
                ratio = 1;
            } else if (ratio < -1) {
                ratio = -1;
            }
            // 拖拽的时候旋转5°
            itemView.setRotation(5 * ratio);

            // Layout adds the deepest card first, so child index 0 is the back of the stack and
            // the last index is the top card being swiped, which both loops skip.
            int childCount = recyclerView.getChildCount();
            // With four children, index 0 is the fourth card, which layout already put in the same
            // pose as the third. It is left in that pose so it stays behind while the others rise.
            if (childCount > 3) {
                for (int position = 1; position < childCount - 1; position++) {
                    // 拿到的index是由大到小的
                    View view = recyclerView.getChildAt(position);
                    // level counts the steps below the top card: with 4 children, index 1 is level
                    // 2 and index 2 is level 1. At a ratio of ±1, level 1 reaches scale 1.0 and
                    // translation 0, which is the top card's pose, and level 2 reaches the level-1
                    // pose.
                    int level = childCount - position - 1;
                    float scale = (1 - level * 0.1f) + 0.1f * Math.abs(ratio);
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    view.setTranslationY(-(level - Math.abs(ratio)) * itemView.getMeasuredHeight() / 16f);
                }
            } else {
                for (int position = 0; position < childCount - 1; position++) {
                    // 拿到的index是由大到小的
                    View view = recyclerView.getChildAt(position);
                    int level = childCount - position - 1;
                    float scale = (1 - level * 0.1f) + 0.1f * Math.abs(ratio);
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    view.setTranslationY(-(level - Math.abs(ratio)) * itemView.getMeasuredHeight() / 16f);
                }
            }

            // A zero ratio sends direction 1, which equals neither LEFT nor RIGHT, so the listener
            // sees a neutral position.
            if (itemTouchCallback != null) {
                if (ratio != 0) {
                    itemTouchCallback.onItemSwiping(viewHolder, ratio, ratio < 0 ? ItemTouchHelper.LEFT : ItemTouchHelper.RIGHT);
                } else {
                    itemTouchCallback.onItemSwiping(viewHolder, ratio, 1);
                }
            }
        }
    }

    // resets the view's state after it has been swiped
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // The cast requires the adapter to create BaseViewHolder instances. Alpha 0 hides both
        // overlay icons that onItemSwiping faded in.
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        viewHolder.itemView.setRotation(0f);
        viewHolder.itemView.setAlpha(1f);
        holder.setAlpha(R.id.iv_dislike, 0f);
        holder.setAlpha(R.id.iv_like, 0f);
    }
}
