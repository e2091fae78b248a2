package com.brirovio.dd.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts verticalSpace between the rows of a grid with spanCount columns; the first row gets none
 * above it.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int verticalSpace;
    private final int spanCount;

    public GridItemDecoration(int verticalSpace, int spanCount) {
        this.verticalSpace = verticalSpace;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, position >= spanCount ? verticalSpace : 0, 0, 0);
    }
}
