/*
 * Draws a countdown ring that fills clockwise from the top over a set interval, and reports
 * progress to a listener. startAnimation builds a fresh ValueAnimator that runs from 0, or from a
 * resumed angle, up to 360 degrees. On each frame updateSweep stores the angle, reports the total
 * elapsed time and redraws, and onDraw paints the arc. The start time and duration are saved in
 * PkRepo, so a later startAnimation(false) can resume the countdown from where it stands in
 * wall-clock time. The finished flag is shared by stop, the update callback and the end listener,
 * so that only an end which stop did not cause fires onProgressFinished.
 */
package com.brirovio.dd.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.brirovio.dd.data.repository.PkRepo;
import com.brirovio.app.util.DimenUtils;

public class PkInviteProgressView extends View {

    private ValueAnimator animator;
    private ProgressListener progressListener;
    private RectF arcBounds;
    private Paint paint;
    /**
     * Starts true, so a view that was never started reports isFinished and sends no ticks.
     */
    private boolean finished = true;
    private int sweepAngle;
    private int strokeWidth;
    /**
     * Default countdown length of 15 s, in milliseconds; a resume replaces it with the stored
     * duration.
     */
    private long interval = 15 * 1000L;
    /**
     * Milliseconds already used before the current animator began; zero for a fresh start.
     */
    private long elapsedTime;
    private int repeatCount = 0;
    private PkRepo repo;

    public PkInviteProgressView(Context context) {
        this(context, null);
    }

    public PkInviteProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkInviteProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PkInviteProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        repo = new PkRepo();
        strokeWidth = DimenUtils.dp2px(2);
        this.paint = new Paint();
        this.paint.setColor(Color.parseColor("#29E694"));
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setAntiAlias(true);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStrokeWidth(strokeWidth);
        this.arcBounds = new RectF();
    }

    /**
     * 更新扫过的角度
     */
    private void updateSweep(ValueAnimator animation) {
        this.sweepAngle = (int) animation.getAnimatedValue();
        // Adding elapsedTime makes the tick the time since the recorded start, not since this
        // animator began; for example, resumed after 5000 ms, a play time of 1000 ms reports 6000.
        if (progressListener != null && !this.finished) {
            progressListener.onProgressTick(elapsedTime + animation.getCurrentPlayTime());
        }
        postInvalidate();
    }

    /**
     * 重新开始
     */
    public void restart() {
        startAnimation(true);
    }

    /**
     * 停止
     */
    public void stop() {
        // Set before cancel, because cancel fires onAnimationEnd, and with finished already true
        // that end is not reported as a completion.
        this.finished = true;
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * 定义释放方法
     */
    public void release() {
        stop();
        if (animator != null) {
            // Detaching the listeners after the cancel keeps the old animator from touching this
            // view once a new one replaces it.
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
        }
    }

    /**
     * 开始动画
     */
    public void startAnimation(boolean startNew) {
        // Tears down any running animator first, so two animators never drive sweepAngle at once.
        release();
        this.sweepAngle = 0;
        this.finished = false;
        int startValue = 0;
        if (startNew) {
            // 设置开始时间作为动画开始的时间
            // 设置持续时间 单位毫秒
            repo.recordStartTime();
            repo.recordDuration(interval);
            elapsedTime = 0;
        } else {
            // Resume case, where the progress so far is derived from the stored start time. With a
            // 15000 ms duration and 5000 ms gone, startValue is 360 / 15000 * 5000 = 120 degrees,
            // and the animator runs for the remaining 10000 ms.
            long currentTime = System.currentTimeMillis();
            long startTime = repo.getStartTime();
            elapsedTime = currentTime - startTime;
            interval = repo.getDuration();
            startValue = (int) (360f / interval * elapsedTime);
        }
        // Clamped at zero, so a countdown whose time has already run out gets a zero-length
        // animator instead of a negative duration.
        long duration = startNew ? interval : Math.max(0L, interval - elapsedTime);
        this.animator = ValueAnimator.ofInt(startValue, 360);
        this.animator.setInterpolator(new LinearInterpolator());
        this.animator.setDuration(duration);
        this.animator.setRepeatCount(repeatCount);
        this.animator.addUpdateListener(v -> updateSweep(v));
        this.animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A run ended by stop has finished already true, so only an end that stop did not
                // cause reaches the listener, and the flag then blocks a second report.
                if (progressListener != null && !finished) {
                    progressListener.onProgressFinished();
                    finished = true;
                }
            }
        });
        this.animator.start();
    }

    public boolean isFinished() {
        return this.finished;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The arc starts at -90 degrees, which is the top, and sweepAngle grows clockwise, so a
        // value of 360 closes the ring.
        super.onDraw(canvas);
        // 画圆弧
        canvas.drawArc(arcBounds, -90, sweepAngle, false, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sides come from the width spec's size, so the view is always square and ignores the
        // height spec.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(widthMeasureSpec));
        int size = getMeasuredWidth();
        // Insetting the bounds by half the stroke width keeps the whole stroke inside the view;
        // with a 6 px stroke the bounds run from 3 to size - 3.
        float radius = strokeWidth / 2f;
        this.arcBounds.left = radius;
        this.arcBounds.top = radius;
        this.arcBounds.right = this.arcBounds.bottom = size - radius;
    }

    /**
     * Takes effect on the next fresh start; a resume reads the stored duration instead.
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setProgressColor(@ColorInt int color) {
        this.paint.setColor(color);
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * Passed straight to the animator, where ValueAnimator counts repeats after the first run.
     */
    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public interface ProgressListener {

        void onProgressTick(long playTime);

        void onProgressFinished();
    }
}
