/*
 * Draws a circular progress ring that sweeps over a set time. startSweep builds a ValueAnimator
 * for the angle, whose updates store sweepAngle and request a redraw, and onDraw paints an arc of
 * that many degrees from the top of the circle. onMeasure makes the view square and sizes the
 * arc's bounds, and onSizeChanged sets the paint's shader. A listener hears when a sweep ends,
 * unless cancelAnimation was called first.
 */
package com.brirovio.dd.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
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

public class InviteProgressView extends View {

    private int strokeWidth;
    private Paint paint;
    private int sweepAngle;
    private RectF arcRect;
    /**
     * Sweep duration in milliseconds: 90 * 1000 gives 90 seconds unless setInterval changes it
     * before startSweep.
     */
    private long interval=90*1000;
    private ValueAnimator animator;
    private ProgressEndListener progressEndListener;
    /**
     * Set by cancelAnimation so the end callback, which ValueAnimator also fires on cancel, does
     * not report completion.
     */
    private boolean cancelled;

    public InviteProgressView(Context context) {
        this(context,null);
    }

    public InviteProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public InviteProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr,0);
    }

    public InviteProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initPaint();
    }

    private void initPaint() {
        strokeWidth= DimenUtils.dp2px(4);
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        arcRect=new RectF();
    }

    private void updateSweepAngle(ValueAnimator valueAnimator){
        sweepAngle= (int) valueAnimator.getAnimatedValue();
        // postInvalidate schedules onDraw to run again with the new angle.
        postInvalidate();
    }

    public void cancelAnimation(){
        cancelled=true;
        if(animator!=null)
        animator.cancel();
    }

    /**
     * reverse starts with a full ring that shrinks from 360 to 0 degrees; otherwise the ring grows
     * from 0 to 360.
     */
    public void startSweep(boolean reverse){
        // Reset so that a sweep started after a cancel can report its end again.
        cancelled=false;

        if(reverse){
            sweepAngle=360;
            animator=ValueAnimator.ofInt(360,0);
        }else {
            sweepAngle=0;
            animator=ValueAnimator.ofInt(0,360);
        }

        animator.setDuration(interval);
        animator.addUpdateListener(valueAnimator -> updateSweepAngle(valueAnimator));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (progressEndListener!=null&&!cancelled){
                    progressEndListener.onProgressEnd();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // -90 puts the start at 12 o'clock, and positive sweep angles run clockwise, so a sweep of
        // 90 draws a quarter ring ending at 3 o'clock.
        canvas.drawArc(arcRect,-90,sweepAngle,false,paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width spec is used, so the view is always square: a 200 px width gives 200 x
        // 200.
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
        int width = getMeasuredWidth();
        // Insetting by the stroke width keeps the round stroke, which is centred on the arc path,
        // inside the bounds; with width 200 and an 8 px stroke the arc spans 8 to 192.
        arcRect.left=strokeWidth;
        arcRect.top=strokeWidth;
        arcRect.right=width-strokeWidth;
        arcRect.bottom=width-strokeWidth;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both gradient colors are the same value, so the ring is painted in one solid color
        // across the view's full size.
        paint.setShader(new LinearGradient(0,0,w,h,Color.parseColor("#FF29E694"),
                Color.parseColor("#FF29E694"), Shader.TileMode.CLAMP));
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setProgressEndListener(ProgressEndListener progressEndListener) {
        this.progressEndListener = progressEndListener;
    }

    public interface ProgressEndListener {
        void onProgressEnd();
    }
}
