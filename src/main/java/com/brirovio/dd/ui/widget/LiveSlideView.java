/*
 * Frame that turns vertical drags into slide callbacks. onInterceptTouchEvent records where the
 * touch started and takes over the gesture once the finger has moved vertically past the system
 * touch slop. onTouchEvent then reports each move as an offset from that start and, on release,
 * chooses between confirm, cancel and blocked by comparing the offset with one eighth of the
 * display height. Per-direction flags silence move reports and turn confirms into blocked calls.
 */
package com.brirovio.dd.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirovio.app.util.ScreenUtils;

/**
 * 上下滑动手势视图
 **/
public class LiveSlideView extends FrameLayout {

    /**
     * Both directions start enabled; a disabled direction gets no move reports and gets
     * onSlideBlocked instead of a confirm.
     */
    private boolean upEnabled = true, downEnabled = true;
    private final int slideThreshold;//上下滑手势成功最小距离
    private final int touchSlop;//系统认定滑动最小距离
    private int downY;//滑动开始Y坐标
    private OnSlideListener slideListener;

    public interface OnSlideListener {
        /**
         * 向上滑动取消
         */
        void onSlideUpCancel();

        /**
         * 向下滑动取消
         */
        void onSlideDownCancel();

        /**
         * 向上滑动确认
         */
        void onSlideUpConfirm();

        /**
         * 向下滑动确认
         */
        void onSlideDownConfirm();

        /**
         * 向上滑动过程，moveY为负值或0
         */
        void onSlideUpMove(int moveY);

        /**
         * 向下滑动过程，moveY为正值
         */
        void onSlideDownMove(int moveY);

        /**
         * 手势被阻断
         */
        void onSlideBlocked();
    }

    public LiveSlideView(@NonNull Context context) {
        this(context, null);
    }

    public LiveSlideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveSlideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Example: a display height of 1920 px gives a 240 px threshold, and integer division
        // drops any remainder.
        slideThreshold = ScreenUtils.getDisplayHeight(context) / 8;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setUpEnabled(boolean upEnabled) {
        this.upEnabled = upEnabled;
    }

    public void setDownEnabled(boolean downEnabled) {
        this.downEnabled = downEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Y is relative to this view and truncated to whole pixels.
        int moveY = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The start is recorded here because, once a child consumes the down event,
                // onTouchEvent does not see it.
                downY = moveY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true steals the rest of the gesture from the child, and the following
                // events go to onTouchEvent here. The check ignores the enabled flags, so a drag
                // in a disabled direction is still taken.
                return Math.abs(moveY - downY) > touchSlop;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int moveY = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                dispatchSlideMove(moveY);
                break;
            case MotionEvent.ACTION_UP:
                // performClick after the release keeps accessibility click handling in step with
                // this custom touch handling.
                dispatchSlideEnd(moveY);
                performClick();
                break;
            case MotionEvent.ACTION_DOWN:
                // Needed when no child takes the down event, because it is then delivered straight
                // here.
                downY = moveY;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel never confirms; it reports a cancel in the direction of travel.
                if (slideListener != null) {
                    if (moveY - downY > 0) {
                        slideListener.onSlideDownCancel();
                    } else {
                        slideListener.onSlideUpCancel();
                    }
                }
                break;
        }
        // Consuming every event keeps the whole gesture flowing to this view, including gestures
        // whose down event no child handled.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void dispatchSlideMove(int moveY) {
        if (slideListener == null) {
            return;
        }
        int diffY = moveY - downY;
        // A diff of exactly 0 counts as upward, so onSlideUpMove can receive 0.
        if (diffY > 0) {
            if (downEnabled) {
                slideListener.onSlideDownMove(diffY);
            }
        } else {
            if (upEnabled) {
                slideListener.onSlideUpMove(diffY);
            }
        }
    }

    private void dispatchSlideEnd(int moveY) {
        if (slideListener == null) {
            return;
        }
        int diffY = moveY - downY;
        // With a 240 px threshold, a release 300 px below the start confirms down and a release
        // 100 px below cancels; a short slide in a disabled direction still reports a cancel, not
        // onSlideBlocked.
        if (diffY > 0) {
            if (diffY > slideThreshold) {
                if (downEnabled) {
                    slideListener.onSlideDownConfirm();
                } else {
                    slideListener.onSlideBlocked();
                }
            } else {
                slideListener.onSlideDownCancel();
            }
        } else {
            // Mirrors the downward check with a negative bound: with a 240 px threshold, a release
            // exactly 240 px above the start is still a cancel, and it must go past -240 to
            // confirm.
            if (diffY < -slideThreshold) {
                if (upEnabled) {
                    slideListener.onSlideUpConfirm();
                } else {
                    slideListener.onSlideBlocked();
                }
            } else {
                slideListener.onSlideUpCancel();
            }
        }
    }

    public void setOnSlideListener(OnSlideListener slideListener) {
        this.slideListener = slideListener;
    }
}
