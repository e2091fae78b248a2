/*
 * Draws a progress ring: a faint full circle as the track, then a white arc over it whose sweep is
 * progress percent of 360 degrees.
 */
package com.brirovio.dd.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brirovio.app.util.DimenUtils;

/**
 * A ring that fills clockwise from 12 o'clock with the progress, 0 to 100.
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DimenUtils.dp2px(3));
    }

    public void setProgress(int progress) {
        // Clamped to 0..100, so 150 draws a full ring and -5 draws none.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the arc's path, so the box is inset by half the stroke to keep
        // the ring inside the view.
        float half = paint.getStrokeWidth() / 2;
        // The smaller side sets the diameter and the box is centred. For example, a 200x100 view
        // gives a box from x 50 to 150 before the inset.
        float size = Math.min(getWidth(), getHeight());
        bounds.set((getWidth() - size) / 2 + half, (getHeight() - size) / 2 + half,
                (getWidth() + size) / 2 - half, (getHeight() + size) / 2 - half);
        paint.setColor(0x33FFFFFF);
        canvas.drawArc(bounds, 0, 360, false, paint);
        paint.setColor(Color.WHITE);
        // -90 degrees is 12 o'clock; progress 25 sweeps 90 degrees to 3 o'clock.
        canvas.drawArc(bounds, -90, 360f * progress / 100, false, paint);
    }
}
