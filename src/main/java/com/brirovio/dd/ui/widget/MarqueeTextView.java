/*
 * Draws its own text in onDraw without calling the TextView drawing, scrolling it left by speed
 * pixels per frame when it is wider than the view. Scrolling starts on the first draw and ends
 * once the offset reaches the overflow, where the end listener fires once. With loop on, the text
 * is held at its end, redrawn at the start after half of stayTime, and scrolling resumes after the
 * full stayTime.
 */
package com.brirovio.dd.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.brirovio.app.util.Logger2;

public class MarqueeTextView extends AppCompatTextView {
    /**
     * Scroll offset in pixels; -1 marks the text being held at the start between loops.
     */
    private int mStartX = 0;
    private int mMaxStartX = 0;
    private int speed = 2;
    private int stayTime = 500;
    private boolean loop;
    private boolean mScrolling;
    private ScrollEndListener mScrollEndListener;

    public MarqueeTextView(@NonNull Context context) {
        this(context, null);
    }

    public MarqueeTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getPaint().setColor(Color.WHITE);
    }

    /**
     * Centres the glyph box vertically: with top -30 and bottom 8 the box is 38 high, textBaseY is
     * 19 - 8 = 11, and a 100 px high view gives a baseline of 50 + 11 = 61.
     */
    private float getTextBaseline() {
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        float fontHeight = fontMetrics.bottom - fontMetrics.top;
        float textBaseY = fontHeight / 2 - fontMetrics.bottom;
        return (getMeasuredHeight() >> 1) + textBaseY;
    }

    private void resetScroll() {
        mStartX = 0;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        CharSequence text = getText();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Logger2.logDebug("MarqueeTextView", "mStartX -> " + mStartX + "  mMaxStartX -> " + mMaxStartX);
        int textWidth = (int) getPaint().measureText(text, 0, text.length());
        // Recomputed on every draw: text 300 px wide in a 200 px view gives an overflow of 100.
        mMaxStartX = Math.max(0, textWidth - getMeasuredWidth());
        // With no overflow, or while held between loops, the text is drawn at x 0 and no further
        // redraw is posted.
        if (mMaxStartX == 0 || mStartX == -1) {
            canvas.drawText(text, 0, text.length(), 0, getTextBaseline(), getPaint());
            return;
        }
        // Each frame shifts by speed and posts another draw; speed 2 with overflow 100 takes 50
        // frames, and any overshoot is clamped by the branch below.
        if (mStartX < mMaxStartX) {
            canvas.drawText(text, 0, text.length(), -mStartX, getTextBaseline(), getPaint());
            mScrolling = true;
            mStartX += speed;
            postInvalidate();
        } else {
            canvas.drawText(text, 0, text.length(), -mMaxStartX, getTextBaseline(), getPaint());
            // mScrolling makes the end handling run once per pass even though the view keeps being
            // redrawn at the end.
            if (mScrolling) {
                mScrolling = false;
                if (mScrollEndListener != null) {
                    mScrollEndListener.onScrollEnd(loop);
                }

                // With a stayTime of 500 the text jumps back to x 0 at 250 ms and starts scrolling
                // again at 500 ms.
                if (loop) {
                    mStartX = -1;
                    mScrolling = true;
                    postDelayed(this::postInvalidate, stayTime / 2);
                    postDelayed(() -> resetScroll(), stayTime);
                }
                Logger2.logDebug("MarqueeTextView", "MarqueeTextView scroll end");
            }
        }
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setMarqueeScrollListener(ScrollEndListener scrollEndListener) {
        mScrollEndListener = scrollEndListener;
    }

    public void setSpeed(int speed) {
        // Zero or a negative speed is rejected with a RuntimeException.
        if (speed <= 0) {
            throw new RuntimeException("speed must > 0");
        }
        this.speed = speed;
    }

    public void setStayTime(int time) {
        if (time <= 0) {
            throw new RuntimeException("time must > 0");
        }
        this.stayTime = time;
    }

    public interface ScrollEndListener {
        void onScrollEnd(boolean restart);
    }
}
