/*
 * animateNumber runs a ValueAnimator from 0 to 1 over DURATION. On each frame it maps the fraction
 * onto the range from from to to and shows the result. A new call, or detaching from the window,
 * cancels the running animator.
 */
package com.brirovio.dd.ui.widget.risenum;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.brirovio.app.util.TextFormatUtils;

/**
 * Shows a number that rises from one value to another over a short animation, optionally with
 * thousands separators.
 */
public class NumberTextView extends AppCompatTextView {
    private static final long DURATION = 1000L;

    private boolean addDots;
    private ValueAnimator animator;

    public NumberTextView(Context context) {
        super(context);
    }

    public NumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAddDots(boolean addDots) {
        this.addDots = addDots;
    }

    public void animateNumber(long from, long to) {
        // Cancelling the old run stops two animators from writing the text at once.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(animation -> {
            // The cast truncates toward zero; from 100 to 1100 at fraction 0.5 shows 600, and a to
            // below from counts down.
            long value = from + (long) ((to - from) * animation.getAnimatedFraction());
            showNumber(value);
        });
        animator.start();
    }

    private void showNumber(long value) {
        String text = String.valueOf(value);
        // The digits, with any minus sign, go through TextFormatUtils.formatThousands only when
        // addDots is set.
        setText(addDots ? TextFormatUtils.formatThousands(text) : text);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }
}
