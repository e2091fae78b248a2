/*
 * An image view the user drags freely. On release it slides horizontally to the nearer screen side
 * and stays a third of its width past that edge. Each touch moves the view by calling layout()
 * directly with raw-coordinate deltas. ACTION_DOWN records the starting position, ACTION_MOVE
 * bounds and shifts it, and ACTION_UP picks a side and starts animateLeft. Comparing the down and
 * release positions decides whether super gets the event, so a plain tap still clicks.
 */
package com.brirovio.dd.ui.widget

import android.annotation.SuppressLint
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.abs

class DragTurntableView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    /**
     * Raw pointer position from the previous event, so each move applies only the delta since
     * then.
     */
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    /**
     * Position at touch-down and at release. The return value compares them to tell a drag from a
     * tap.
     */
    private var downLeft = 0
    private var downTop = 0
    private var releaseLeft = 0
    private var releaseTop = 0

    /**
     * Screen size in pixels, read once on first use.
     */
    private val mScreenWidth: Int by lazy {
        context.resources.displayMetrics.widthPixels
    }

    private val mScreenHeight: Int by lazy {
        context.resources.displayMetrics.heightPixels
    }

    /**
     * Fixed on first use from the width at that time. For example, a width of 150 gives 50 px that
     * may sit past either edge.
     */
    private val mHideSize: Int by lazy {
        width / 3
    }

    /**
     * Measured size captured once and reused as the view's width and height in every later layout
     * call.
     */
    private val mWidth: Int by lazy {
        measuredWidth
    }
    private val mHeight: Int by lazy {
        measuredHeight
    }

    @SuppressLint("Recycle")
    private fun animateLeft(startVal: Int, endVal: Int, duration: Int) {
        ValueAnimator.ofInt(startVal, endVal).apply {
            addUpdateListener {
                val value = it.animatedValue as Int
                this@DragTurntableView.layout(
                    value,
                    this@DragTurntableView.top,
                    this@DragTurntableView.mWidth + value,
                    this@DragTurntableView.bottom
                )
            }
            this.duration = duration.coerceAtLeast(0).toLong()
            start()
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            when (it.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastTouchX = it.rawX
                    lastTouchY = it.rawY
                    downLeft = left
                    downTop = top
                    releaseLeft = left
                    releaseTop = top
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = it.rawX - lastTouchX
                    val dy = it.rawY - lastTouchY
                    // Vertical bounds are 0..mScreenHeight. Horizontal bounds allow mHideSize past
                    // each edge. These checks use the current edges, before this event's delta is
                    // added.
                    if (top < 0) {
                        top = 0
                        bottom = mHeight
                    }

                    if (bottom > mScreenHeight) {
                        top = mScreenHeight - mHeight
                        bottom = mScreenHeight
                    }

                    if (left < -mHideSize) {
                        left = -mHideSize
                        right = mWidth - mHideSize
                    }

                    if (right > mScreenWidth + mHideSize) {
                        left = mScreenWidth - mWidth + mHideSize
                        right = mScreenWidth + mHideSize
                    }

                    // All four edges shift by the same delta, truncated to Int, so the size is
                    // kept.
                    layout(
                        (left + dx).toInt(),
                        (top + dy).toInt(),
                        (right + dx).toInt(),
                        (bottom + dy).toInt()
                    )

                    lastTouchX = it.rawX
                    lastTouchY = it.rawY
                }
                MotionEvent.ACTION_UP -> {
                    releaseLeft = left
                    releaseTop = top
                    // Snap to the nearer side, partly hidden past the screen edge
                    val mid = (mScreenWidth - mWidth) / 2
                    if (left < mid) {
                        val duration = (1000 / 2) * (left + mHideSize) / (mid + mHideSize)
                        animateLeft(left, -mHideSize, duration)
                    } else {
                        // The right-side target is 1080-150+50 = 980. Duration scales with the
                        // distance still to travel, reaching 500 ms when that distance equals mid
                        // plus mHideSize.
                        val duration = (1000 / 2) * (mScreenWidth - right + mHideSize) / (mid + mHideSize)
                        animateLeft(
                            left, mScreenWidth - mWidth + mHideSize, duration
                        )
                    }
                }
                else -> {
                }
            }
        }
        // Returns true when the view moved more than 1 px between down and release, so no click
        // fires. The release values are reset on ACTION_DOWN and update on ACTION_UP, so DOWN and
        // MOVE always reach super.
        return if (abs(downLeft - releaseLeft) > 1 || abs(downTop - releaseTop) > 1) {
            true
        } else {
            super.onTouchEvent(event)
        }
    }
}
