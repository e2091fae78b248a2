/*
 * Draws a ring that fills clockwise from twelve o'clock and then signals that it is done. Each
 * onDraw draws the arc at sweepAngle, adds 2 and requests another frame, so the ring grows until
 * the angle passes 360. The frame that sees this draws nothing, sets sweepAngle to -1 and calls
 * the listener's onHidden. onSizeChanged sets the arc bounds and gradient shader that onDraw
 * depends on.
 */
package com.brirovio.dd.ui.widget.comboview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.brirovio.app.util.DimenUtils;

public class ComboProgress extends View {

    private RectF arcBounds;
    private Paint paint;
    private int sweepAngle = 0;
    private int strokeWidth;
    private ComboProgressView.ComboListener comboListener;

    public ComboProgress(Context context) {
        this(context, null);
    }

    public ComboProgress(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComboProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ComboProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }

    private void initPaint() {
        strokeWidth = DimenUtils.dp2px(4);
        arcBounds = new RectF();
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Starting from 0 in steps of 2, 181 frames draw the arc from 0 up to 360, and the frame
        // that sees 362 ends the run. -1 marks the idle state, which draws an empty arc and
        // requests no further frames.
        if (sweepAngle > 360) {
            sweepAngle = -1;
            canvas.drawArc(arcBounds, -90, 0, false, paint);
            if (comboListener != null) {
                comboListener.onHidden();
            }
        } else if (sweepAngle != -1){
            canvas.drawArc(arcBounds, -90, sweepAngle, false, paint);
            sweepAngle += 2;
            postInvalidate();
        } else {
            canvas.drawArc(arcBounds, -90, 0, false, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both axes, so both sides follow the width constraint,
        // matching arc bounds that are computed from the width alone.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radius is inset by half the stroke so the stroke stays inside the view. With width
        // 100 px and stroke 8 px, radius is 46 and the bounds run 4 to 96.
        int radius = getMeasuredWidth() / 2 - (strokeWidth / 2);
        int inset = getMeasuredWidth() / 2 - radius;
        arcBounds.left = arcBounds.top = inset;
        arcBounds.right = arcBounds.bottom = getMeasuredWidth() / 2 + radius;
        // The gradient runs from (w, 0) to (w, h), so the color changes only with height, between
        // the two fixed colors.
        paint.setShader(new LinearGradient(w, 0, w, h,
                Color.parseColor("#FF18E9C0"), Color.parseColor("#FFBEF278"), Shader.TileMode.CLAMP));
    }

    public void setOnComboListener(ComboProgressView.ComboListener listener) {
        comboListener = listener;
    }

}
