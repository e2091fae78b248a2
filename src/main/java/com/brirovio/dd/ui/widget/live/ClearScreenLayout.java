/*
 * Slides a set of registered views horizontally off the screen and back, in one configured
 * direction, by drag or fling. dispatchTouchEvent keeps the parent from taking a clearly
 * horizontal drag. onInterceptTouchEvent takes the gesture once it runs the right way for the
 * current state. onTouchEvent moves the views with the finger and, on release, picks a target that
 * a 200 ms animator carries them to. The animator's end listener flips opened and reports onOpened
 * or onClosed; translationX, currentTranslation and targetTranslation are shared by all of these
 * steps.
 */
package com.brirovio.dd.ui.widget.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class ClearScreenLayout extends FrameLayout {
    private VelocityTracker velocityTracker;
    private int downX;
    private int downY;
    /**
     * Offset last applied to the slide views; the drag, the animation frames and the end check all
     * read it.
     */
    private int translationX;
    /**
     * Offset at the moment the gesture was intercepted; the drag distance is added to it, and a
     * release that does not complete returns to it.
     */
    private int currentTranslation;
    private int targetTranslation;

    private ValueAnimator animator;
    private int touchSlop;

    private boolean leftDirection = false;
    public boolean opened;
    private OnSlideListener slideListener;

    private ArrayList<View> slideViews = new ArrayList<>();

    public ClearScreenLayout(Context context) {
        this(context, null);
    }

    public ClearScreenLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClearScreenLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSlide();
    }

    /**
     * A clickable, full-size child at index 0 sits under every other child and consumes
     * ACTION_DOWN when nothing above does, so later events of that gesture keep passing through
     * onInterceptTouchEvent, which can then take them over.
     */
    private void initSlide() {
        //拦截点击事件
        View intercept = new View(getContext());
        intercept.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        intercept.setClickable(true);
        addView(intercept, 0);

        velocityTracker = VelocityTracker.obtain();

        animator = ValueAnimator.ofFloat(0, 1).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // translationX is rewritten by every frame, so each step starts from the last
                // drawn offset, yet at value 1 it lands exactly on the target. Example: from 0
                // toward 300, a frame at 0.5 gives 150, then a frame at 0.8 gives 150 + 0.8 * 150
                // = 270.
                setTranslation((int) (translationX + value * (targetTranslation - translationX)));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The flag flips only when the animation ends at 0 while opened is true, or at the
                // full width on either side while it is false; returning to any other offset
                // leaves opened unchanged.
                if (opened && translationX == 0) {
                    if (slideListener != null) {
                        slideListener.onOpened();
                    }
                    opened = !opened;
                } else if (!opened && Math.abs(translationX) == getWidth()) {
                    if (slideListener != null) {
                        slideListener.onClosed();
                    }
                    opened = !opened;
                }
            }
        });

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    private void setTranslation(int translationX) {
        // Keeps the offset on the configured side: with LEFT only zero or negative values pass,
        // with RIGHT only zero or positive ones, and a value on the wrong side becomes 0. No bound
        // is applied on the allowed side.
        if ((leftDirection && translationX > 0) || (!leftDirection && translationX < 0)) {
            translationX = 0;
        }

        this.translationX = translationX;

        for (int i = 0; i < slideViews.size(); i++) {
            slideViews.get(i).setTranslationX(translationX);
        }
    }

    public void addSlideViews(View... views) {
        for (View view : views) {
            // Views are checked with contains, so passing the same view twice registers it once.
            if (!slideViews.contains(view)) {
                slideViews.add(view);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isEnabled()) return super.dispatchTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();
                int dx = Math.abs(moveX - downX);
                int dy = Math.abs(moveY - downY);
                // Once the horizontal move exceeds the system touch slop and is at least as large
                // as the vertical one, the parent is asked not to intercept, so a scrolling
                // ancestor cannot take the swipe; UP or CANCEL undoes the request.
                if ((dx > touchSlop) && (dx >= dy)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) return false;
        int moveX = (int) ev.getX();
        int moveY = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = moveX;
                downY = moveY;
                break;
            case MotionEvent.ACTION_MOVE:
                // No new drag starts while the views are still animating.
                if (animator.isRunning())
                    return false;
                int dx = Math.abs(moveX - downX);
                int dy = Math.abs(moveY - downY);
                if (dx > dy) {
                    // Records the baseline before intercepting, so onTouchEvent adds the finger's
                    // travel to wherever the views currently are.
                    currentTranslation = translationX;
                    // A fixed 10 px threshold is used here, not touchSlop. Leftward drags are
                    // taken with LEFT while opened is false, or with RIGHT while it is true;
                    // rightward drags are taken in the two mirrored cases.
                    if (moveX - downX < -10 && (leftDirection && !opened || !leftDirection && opened))
                        return true;
                    else if (moveX - downX > 10 && (leftDirection && opened || !leftDirection && !opened))
                        return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return super.onTouchEvent(event);
        velocityTracker.addMovement(event);
        int moveX = (int) event.getX();
        // dx is measured from the down point, so it includes the travel made before interception.
        int dx = moveX - downX;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                setTranslation(currentTranslation + dx);
                return true;
            case MotionEvent.ACTION_UP:
                if (translationX != 0) {
                    // With units of 10 ms, a velocity of 20 equals 2000 px per second.
                    velocityTracker.computeCurrentVelocity(10);
                    // 手势判定
                    if ((Math.abs(dx) > getWidth() / 3)
                            || (velocityTracker.getXVelocity() > 20 && !leftDirection && !opened)
                            || (velocityTracker.getXVelocity() > 20 && leftDirection && opened)
                            || (velocityTracker.getXVelocity() < -20 && !leftDirection && opened)
                            || (velocityTracker.getXVelocity() < -20 && leftDirection && !opened)) {
                        // Reached when the drag covers more than a third of the width, or when a
                        // fling faster than 20 px per 10 ms runs in the direction that changes the
                        // state. Example: on a 1080 px wide view, a 400 px drag exceeds 360 and
                        // completes at any speed. Completion goes to 0 when opened is true,
                        // otherwise to minus or plus the width.
                        if (opened) {
                            targetTranslation = 0;
                        } else if (leftDirection) {
                            targetTranslation = -getWidth();
                        } else {
                            targetTranslation = getWidth();
                        }
                    } else {
                        // A short, slow gesture returns to the offset held when the gesture was
                        // intercepted.
                        targetTranslation = currentTranslation;
                    }
                } else {
                    // An offset of 0 here, for example after clamping, animates to 0 as well.
                    targetTranslation = 0;
                }
                animator.start();
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void setOnSlideListener(OnSlideListener slideListener) {
        this.slideListener = slideListener;
    }

    public void setSlideDirection(Side direction) {
        this.leftDirection = direction == Side.LEFT;
    }

    public interface OnSlideListener {
        void onOpened();

        void onClosed();
    }

    public enum Side {
        LEFT, RIGHT
    }
}
