/*
 * Draws a countdown ring that grows clockwise from the top over three seconds, and counts how many
 * times a combo is triggered before the ring runs out. Each addCombo call restarts the ring
 * through startSweep, raises the count and reports it. One reused ValueAnimator writes sweepAngle,
 * which onDraw reads. When the countdown runs out, the end callback hides the view, unless
 * cancelCombo set the cancelled flag first.
 */
package com.brirovio.dd.ui.widget.comboview

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.brirovio.app.util.DimenUtils

class ComboProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        private val COMBO_DURATION_MS = 3 * 1000L
    }

    private var comboListener: ComboListener? = null
    private var countListener: CountListener? = null

    private var strokeWidth = DimenUtils.dp2px(4).toFloat()
    private val paint: Paint by lazy {
        Paint().apply {
            style = Paint.Style.STROKE
            isAntiAlias = true
            strokeCap = Paint.Cap.ROUND
            strokeWidth = this@ComboProgressView.strokeWidth
        }
    }
    private val arcRect: RectF by lazy {
        RectF()
    }
    /**
     * Only meaningful while bound is true; bound records that the current combo has already
     * started.
     */
    private var count = 0
    private var bound = false

    private var animator: ValueAnimator? = null
    /**
     * Arc length in degrees, from 0 to 360. The update listener writes it and onDraw reads it.
     */
    private var sweepAngle = 0
    /**
     * Guards the end callback, because ValueAnimator fires onAnimationEnd after a deliberate
     * cancel as well as after a full run.
     */
    private var cancelled = false

    // Starts the countdown arc, or restarts it from zero while it is still running
    private fun startSweep() {
        cancelled = false
        sweepAngle = 0
        if (animator == null) {
            animator = ValueAnimator.ofInt(0, 360).apply {
                duration = COMBO_DURATION_MS
                interpolator = LinearInterpolator()
                addUpdateListener {
                    sweepAngle = it.animatedValue as Int
                    // Over 3000 ms and 360 degrees, each degree of the ring takes about 8.3 ms.
                    postInvalidate()
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) {
                        // Only a countdown that ran out hides the view, not a cancelled one
                        comboListener?.run {
                            if (!cancelled) {
                                onHidden()
                                this@ComboProgressView.visibility = View.INVISIBLE
                                cancelled = true
                            }
                        }
                    }

                    override fun onAnimationStart(animation: Animator) {
                        comboListener?.onShown()
                        this@ComboProgressView.visibility = View.VISIBLE
                    }

                    override fun onAnimationCancel(animation: Animator) {}

                    override fun onAnimationRepeat(animation: Animator) {}
                })
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationCancel(animation: Animator) {}

                    override fun onAnimationEnd(animation: Animator) {}

                    override fun onAnimationRepeat(animation: Animator) {}

                    override fun onAnimationStart(animation: Animator) {}
                })
            }
            animator?.start()
        } else {
            if (animator!!.isRunning) {
                // Rewinding a running animator restarts the three seconds without ending it.
                // Neither onHidden nor onShown fires for a repeat combo.
                animator?.currentPlayTime = 0
            } else {
                animator?.start()
            }
        }
    }

    fun cancelCombo() {
        // This must be set before cancel(), because cancel() runs onAnimationEnd, which checks it.
        cancelled = true
        animator?.cancel()
        visibility = View.INVISIBLE
    }

    fun reset() {
        // Clearing bound makes the next addCombo start the count at one instead of continuing it.
        releaseAnimator()
        bound = false
        visibility = View.INVISIBLE
    }

    fun releaseAnimator() {
        animator?.run {
            removeAllUpdateListeners()
            removeAllListeners()
        }
        cancelCombo()
        animator = null
    }

    fun addCombo() {
        startSweep()
        // The first combo sets count to 1 without calling onUpdate, so reports start at 2.
        if (bound) {
            count += 1
            countListener?.onUpdate(count)
        } else {
            count = 1
            bound = true
            visibility = View.VISIBLE
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.drawArc(arcRect, -90f, sweepAngle.toFloat(), false, paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The rectangle is inset by half the stroke so the round-capped stroke stays inside the
        // view. Both sides use the measured width, which makes it square. For example, a 100 px
        // width with an 8 px stroke spans 4 to 96.
        arcRect.left = strokeWidth / 2
        arcRect.top = strokeWidth / 2
        arcRect.right = (measuredWidth - strokeWidth / 2)
        arcRect.bottom = (measuredWidth - strokeWidth / 2)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val comboProgressColors = intArrayOf(
            Color.parseColor("#FFC843"),
            Color.parseColor("#FF55DF"),
            Color.parseColor("#8F4DFE")
        )
        val comboProgressPos = floatArrayOf(0.33f, 0.66f, 1f)
        // The gradient runs across the width. Up to 33% it shows the first color, then blends
        // through the second at 66% to the third at the right edge.
        paint.shader = LinearGradient(
            0f, 0f,
            w.toFloat(), 0f,
            comboProgressColors, comboProgressPos,
            Shader.TileMode.MIRROR
        )
    }

    fun setComboCountListener(listener: CountListener) {
        countListener = listener
    }

    fun setComboListener(listener: ComboListener) {
        comboListener = listener
    }

    interface ComboListener {
        fun onHidden()
        fun onShown()
    }

    interface CountListener {
        fun onUpdate(count: Int)
    }
}
