/*
 * A linear layout manager whose smooth scrolls centre the chosen item in the RecyclerView, rather
 * than only scrolling it into view. Each smoothScrollToPosition call builds a fresh
 * CenterSmoothScroller aimed at that position. The scroller sets both the end offset and the
 * speed.
 */
package com.brirovio.dd.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLayoutManager extends LinearLayoutManager
{

    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout)
    {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position)
    {
        CenterSmoothScroller centerSmoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        centerSmoothScroller.setTargetPosition(position);
        startSmoothScroll(centerSmoothScroller);
    }

    private static class CenterSmoothScroller extends LinearSmoothScroller
    {

        public CenterSmoothScroller(Context context)
        {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference)
        {
            // The result is the distance between the two centres, and snapPreference is ignored.
            // For a box from 0 to 1000 and a view from 1200 to 1400, the centres are 500 and 1300,
            // so dt is -800 and the view moves 800 px back to sit at the middle.
            return (boxStart + (boxEnd - boxStart) / 2) -
                    (viewStart + (viewEnd - viewStart) / 2);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics)
        {

            // Returns milliseconds per pixel, scaled by screen density. At 480 dpi it is about
            // 0.208 ms, so a 1000 px scroll takes roughly 208 ms.
            return 100f / displayMetrics.densityDpi;
        }
    }
}
