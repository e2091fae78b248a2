/*
 * Slides a check-in badge toward its end side and back with translationX, and keeps its SVGA
 * animation in step with that state. hide() and show() flip the visible flag and start one of two
 * lazily built animators. Each animator's start listener stops or restarts SVGA playback.
 * startSvga and stopSvga let callers pause or resume playback only while the badge counts as shown
 * and the matching slide is not running. The child layout and SVGA asset load after inflation, and
 * animators and playback are cancelled and cleared on detach.
 */
package com.brirovio.dd.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.dream.like.lite.R
import com.opensource.svgaplayer.SVGAImageView
import com.brirovio.dd.loader.GlideImageUtils

class HomeTaskCheckinView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var visible = true
    private var svgaView: SVGAImageView? = null

    /**
     * Built on first use, so the slide distance is fixed from marginEnd and width at that moment,
     * and the layout params must be MarginLayoutParams by then. With marginEnd 16 and width 100,
     * the badge starts 66 px toward the end and slides to 0.
     */
    private val showAnim: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(
            this, "translationX",
            (layoutParams as ViewGroup.MarginLayoutParams).marginEnd + width / 2f,
            0f
        ).apply {
            duration = 150
            addListener(ShowAnimListener(this@HomeTaskCheckinView))
        }
    }
    private val hideAnim: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(
            this, "translationX",
            0f,
            (layoutParams as ViewGroup.MarginLayoutParams).marginEnd + width / 2f
        ).apply {
            duration = 150
            addListener(HideAnimListener(this@HomeTaskCheckinView))
        }
    }

    fun stopSvga() {
        if (visible && !hideAnim.isRunning) {
            svgaView?.stopAnimation()
        }
    }

    fun startSvga() {
        if (visible && !showAnim.isRunning) {
            svgaView?.startAnimation()
        }
    }

    fun hide() {
        if (visible && !hideAnim.isRunning) {
            // Set before starting, so a second call during the slide fails the visible check and
            // is ignored.
            visible = false
            hideAnim.start()
        }
    }

    fun show() {
        if (!visible && !showAnim.isRunning) {
            visible = true
            showAnim.start()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Inflates the checkin layout into this view itself; the SVGA view has to be found before
        // the asset load below can target it.
        val root = View.inflate(context, R.layout.view_task_checkin, this)
        // init
        svgaView = root.findViewById(R.id.siv)
        root.findViewById<AppCompatTextView>(R.id.tv)
        GlideImageUtils.loadSvga("svga/task_checkin.svga", svgaView, null)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (showAnim.isRunning) showAnim.cancel()
        if (hideAnim.isRunning) hideAnim.cancel()
        svgaView?.stopAnimation()
        svgaView?.clear()
        clearAnimation()
    }

    private class HideAnimListener(private val view: HomeTaskCheckinView) : AnimatorListenerAdapter() {

        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            val svga = getSvgaView(view) ?: return
            if (svga.isAnimating) getSvgaView(view)!!.stopAnimation()
        }
    }

    private class ShowAnimListener(private val view: HomeTaskCheckinView) : AnimatorListenerAdapter() {

        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            val svga = getSvgaView(view) ?: return
            if (!svga.isAnimating) getSvgaView(view)!!.startAnimation()
        }
    }

    companion object {
        private fun getSvgaView(view: HomeTaskCheckinView): SVGAImageView? {
            return view.svgaView
        }
    }
}
