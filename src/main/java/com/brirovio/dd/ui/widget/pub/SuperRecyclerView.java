/*
 * Wraps RecyclerView to arbitrate touch gestures with its parent. On each move it compares the
 * horizontal and vertical distance from the touch-down point against the system touch slop. A drag
 * across the layout's scroll axis lets the parent intercept and is claimed by this view. Any other
 * event asks the parent not to intercept and falls through to normal RecyclerView handling. Layout
 * and measure passes are only logged.
 */
package com.brirovio.dd.ui.widget.pub;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.brirovio.app.util.Logger2;

public class SuperRecyclerView extends RecyclerView {

    private final int touchSlop;
    private int downX;
    private int downY;

    public SuperRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public SuperRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {


        // Raw screen coordinates keep the offsets consistent even if the view moves during the
        // gesture.
        int x = (int) e.getRawX();
        int y = (int) e.getRawY();

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = x;
                downY = y;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int moveX = Math.abs(x - downX);
                int moveY = Math.abs(y - downY);

                // With a vertical list and slop 16, a drag of 30 px sideways and 5 px down is
                // cross-axis, so it returns true and re-enables parent interception.
                if ((moveX > touchSlop && moveX > moveY && getLayoutManager().canScrollVertically()) ||
                        (moveY > touchSlop && moveY > moveX && getLayoutManager().canScrollHorizontally())) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return true;
                }
                break;
            }
        }
        // Reached for down events and for moves along the scroll axis, which keeps the parent from
        // stealing them.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(e);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        Logger2.logDebug("SuperRecyclerView", "onLayout");
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        Logger2.logDebug("SuperRecyclerView", "onMeasure");
    }
}
