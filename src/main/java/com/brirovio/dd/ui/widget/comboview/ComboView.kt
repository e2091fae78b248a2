/*
 * Combines a countdown ring, a combo image and a gift image into one overlay. The children come
 * from a layout inflated in onFinishInflate, so every public method needs that inflation done
 * first. showCombo passes each tap to the ring, pops the image in on the first tap and pulses it
 * on later ones. When the ring runs out, the image hides and the outer onHidden is delayed by
 * HIDE_LATE. A showCombo within that window cancels the delayed call, and the count keeps going.
 */
package com.brirovio.dd.ui.widget.comboview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.dream.like.lite.R
import com.brirovio.dd.binding.loadImage

class ComboView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private var comboListener: ComboProgressView.ComboListener? = null
    private var countListener: ComboProgressView.CountListener? = null

    /**
     * True from the first showCombo until the ring runs out or a hide call. It decides between the
     * pop-in and the pulse.
     */
    private var comboActive = false

    /**
     * Shrinks the combo image to 80% and back in 200 ms. It is built lazily because ivCombo exists
     * only after onFinishInflate.
     */
    private val comboAnim: AnimatorSet by lazy {
        val comboImageScaleX = ObjectAnimator.ofFloat(ivCombo, "scaleX", 1f, 0.8f, 1f)
        val comboImageScaleY = ObjectAnimator.ofFloat(ivCombo, "scaleY", 1f, 0.8f, 1f)
        val comboScale = AnimatorSet()
        comboScale.playTogether(comboImageScaleX, comboImageScaleY)
        comboScale.duration = 200
        comboScale
    }

    private val handler = Handler()

    private val HIDE_LATE = 100L

    /**
     * Runs HIDE_LATE ms after the ring hides itself. showCombo removes it first, so only a combo
     * that is not renewed in time reaches the outer listener.
     */
    private val hideRunnable = Runnable {
        comboListener?.onHidden()
    }

    private lateinit var comboBg: View

    private lateinit var mProgressCp: ComboProgressView
    private lateinit var ivGift: AppCompatImageView
    private lateinit var ivCombo: AppCompatImageView

    /**
     * Starts at once and returns the running set so callers can attach listeners. The set's
     * duration overrides each child's.
     */
    private fun animateScale(target: View, duration: Long, repeatCount: Int, vararg value: Float): AnimatorSet {
        val scaleX = ObjectAnimator.ofFloat(target, "scaleX", *value)
        scaleX.repeatCount = repeatCount
        val scaleY = ObjectAnimator.ofFloat(target, "scaleY", *value)
        scaleY.repeatCount = repeatCount
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(scaleX, scaleY)
        animatorSet.duration = duration
        animatorSet.start()
        return animatorSet
    }

    private fun popComboImage() {
        animateScale(ivCombo, 300, 0, 0.0f, 1f)
            .addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                }
            })
    }

    fun showCombo() {
        handler.removeCallbacks(hideRunnable)
        mProgressCp.addCombo()
        if (comboActive) {
            // Taps during the 200 ms pulse do not restart it.
            if (!comboAnim.isRunning) {
                comboAnim.start()
            }

        } else {
            // On the first combo, the image grows from zero scale to full in 300 ms.
            popComboImage()
            ivCombo.visibility = View.VISIBLE
            comboActive = true
            visibility = View.VISIBLE
        }
    }

    fun showGift(url: String?) {
        // A null URL leaves the gift image as it was.
        url ?: return
        ivGift.loadImage(context, url)
        ivGift.visibility = View.VISIBLE
    }

    fun hide() {
        // cancelCombo sets the ring's cancelled flag, so this hide fires no onHidden.
        mProgressCp.cancelCombo()
        comboAnim.cancel()
        comboActive = false
        visibility = View.INVISIBLE
    }

    fun setComboBgAlpha(alphaValue: Float) {
        comboBg.alpha = alphaValue
    }

    /**
     * Unlike hide, this keeps the view itself visible and stops only the ring and the combo image.
     */
    fun hideComboImage() {
        mProgressCp.cancelCombo()
        comboAnim.cancel()
        comboActive = false
        ivCombo.visibility = View.INVISIBLE
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Using this as the root attaches the layout's children here, so the findViewById calls
        // below can find them.
        val view = FrameLayout.inflate(context, R.layout.comboview, this)

        comboBg = view.findViewById(R.id.comboview_bg)
        mProgressCp = view.findViewById(R.id.comboview_cp_progress)
        ivGift = view.findViewById(R.id.comboview_iv_gift)
        ivCombo = view.findViewById(R.id.comboview_iv_combo)

        mProgressCp.setComboListener(object : ComboProgressView.ComboListener {
            override fun onHidden() {
                comboActive = false
                ivCombo.visibility = View.INVISIBLE
                handler.postDelayed(hideRunnable, HIDE_LATE)
            }

            override fun onShown() {
                comboListener?.onShown()
            }
        })

        mProgressCp.setComboCountListener(object : ComboProgressView.CountListener {
            override fun onUpdate(count: Int) {
                countListener?.onUpdate(count)
            }
        })

    }

    fun setOnComboCountListener(listener: ComboProgressView.CountListener?) {
        countListener = listener
    }

    fun setOnComboListener(listener: ComboProgressView.ComboListener?) {
        comboListener = listener
    }
}
