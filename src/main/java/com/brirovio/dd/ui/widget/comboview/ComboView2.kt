/*
 * Shows a combo badge that scales in, spins a progress image for three seconds, then scales out
 * and hides, and restarts that countdown each time show() is called again while it is visible.
 * show() drives the cycle: when inactive it makes the view visible and runs scaleIn, whose end
 * starts the rotation and fires onStart; the rotation's end runs scaleOutAndHide, whose end fires
 * onHide and clears active. The flags active, hiding and cancelling are shared by these listeners
 * so that a cancelled animator, which still delivers onAnimationEnd, does not start the next
 * stage.
 */
package com.brirovio.dd.ui.widget.comboview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.dream.like.lite.R

class ComboView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private var comboListener: OnComboListener? = null
    /**
     * True from the first show() until the scale-out finishes or cancelAnimations runs; decides
     * whether show() starts a new cycle or extends the current one.
     */
    private var active = false
    /**
     * Set while the scale-out plays; show() clears it before cancelling that animation, so the end
     * listener returns without hiding.
     */
    private var hiding = false
    private var cancelling = false
    /**
     * Latest scale animation, which show() and cancelAnimations cancel.
     */
    private var scaleAnimator: AnimatorSet? = null
    private lateinit var rotationProgressIv: ImageView
    private var comboCount: Int = 0

    interface OnComboListener {
        fun onStart()
        fun onHide()
    }

    private fun scaleOutAndHide() {
        hiding = true
        playScaleAnim(this, 300, scaleValues = floatArrayOf(1f, 0f)).addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (!hiding) return
                hiding = false
                comboListener?.onHide()
                active = false
                this@ComboView2.visibility = INVISIBLE
            }
        })
    }

    private fun playScaleAnim(
        view: View,
        duration: Long,
        repeatCount: Int = 0,
        vararg scaleValues: Float,
    ): AnimatorSet {
        val animatorX = ObjectAnimator.ofFloat(view, "scaleX", *scaleValues).apply {
            this.repeatCount = repeatCount
        }
        val animatorY = ObjectAnimator.ofFloat(view, "scaleY", *scaleValues).apply {
            this.repeatCount = repeatCount
        }
        return AnimatorSet().apply {
            playTogether(animatorX, animatorY)
            this.duration = duration
            start()
            this@ComboView2.scaleAnimator = this
        }
    }

    private fun scaleIn() {
        playScaleAnim(this, 300, scaleValues = floatArrayOf(0f, 1f)).addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (!cancelling) startRotation()
            }
        })
    }

    private fun startRotation() {
        // Animator.getListeners() is null until a listener is added; attaching only once keeps
        // repeated cycles from stacking end callbacks that would hide the view several times.
        if (progressAnim.listeners == null || progressAnim.listeners.isEmpty()) {
            progressAnim.addListener(progressAnimListener)
        }
        progressAnim.start()
        comboListener?.onStart()
    }

    fun cancelAnimations() {
        // Cancelling fires onAnimationEnd synchronously, so the flag makes the scaleIn and
        // rotation listeners skip their next stage during these two calls.
        cancelling = true
        scaleAnimator?.cancel()
        progressAnim.cancel()
        cancelling = false
        active = false
    }

    fun show() {
        if (active) {
            comboCount++
            if (hiding) {
                hiding = false
                scaleAnimator?.cancel()
            }
            // A running rotation is rewound instead of restarted, so its end listener does not
            // fire; a tap at 2.5 s gives another full 3 s before scale-out.
            if (!progressAnim.isRunning) {
                progressAnim.start()
            } else {
                progressAnim.currentPlayTime = 0
            }
            if (!rootTouchAnim.isRunning) {
                rootTouchAnim.start()
            }
        } else {
            comboCount = 1
            active = true
            this.visibility = View.VISIBLE
            scaleIn()
        }
    }

    /**
     * Uses rotationProgressIv, so its first use must come after onFinishInflate.
     */
    private val progressAnim by lazy {
        ObjectAnimator.ofFloat(rotationProgressIv, "rotation", 0f, 359f).apply {
            duration = 3000
            repeatCount = 0
        }
    }

    /**
     * Press pulse that scales the whole view 1 to 0.9 to 1 in 200 ms on each repeated show().
     */
    private val rootTouchAnim by lazy {
        val scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0.9f, 1f)
        val scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0.9f, 1f)
        AnimatorSet().apply {
            playTogether(scaleX, scaleY)
            duration = 200
        }
    }

    private val progressAnimListener by lazy {
        object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (!cancelling) scaleOutAndHide()
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Inflates the child layout into this FrameLayout and keeps the image that progressAnim
        // rotates.
        rotationProgressIv = inflate(context, R.layout.comboview2, this).findViewById(R.id.comboview_iv_pro)
    }

    fun setOnComboListener(listener: OnComboListener) {
        comboListener = listener
    }

    interface OnComboCountListener

    fun setOnComboCountListener(listener: OnComboCountListener) {

    }
}
