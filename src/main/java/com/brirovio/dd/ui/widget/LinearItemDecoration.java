/*
 * Reserves a gap after each item of a linear RecyclerView and paints it as a solid bar.
 * getItemOffsets makes the room, and onDraw fills the same rectangle beside each child on screen.
 * Both skip the last item through isLast.
 */
package com.brirovio.dd.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider of the given thickness and colour after every item but the last. orientation 1
 * (RecyclerView.VERTICAL) puts it below an item; any other value puts it to the right.
 */
public class LinearItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int spacing;
    private final Paint paint = new Paint();

    public LinearItemDecoration(Context context, int orientation, int spacing, int color) {
        this.orientation = orientation;
        this.spacing = spacing;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // There is no gap after the last item. While the list has no adapter there is none at all,
        // since isLast then reports true.
        if (isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, spacing);
        } else {
            outRect.set(0, 0, spacing, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A colour of 0 is fully transparent, so drawing is skipped and the gaps stay as plain
        // space.
        if (paint.getColor() == 0) {
            return;
        }
        // Only attached children are visited, so bars are drawn for the items on screen only.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            if (orientation == RecyclerView.VERTICAL) {
                // Runs from the child's bottom down by spacing, matching the bottom offset. For
                // example, bottom 200 and spacing 2 fill 200 to 202.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + spacing, paint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + spacing, child.getBottom(), paint);
            }
        }
    }

    private boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // A view without an adapter position gives -1, which matches getItemCount() - 1 only when
        // the adapter is empty.
        return adapter == null || parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1;
    }
}
