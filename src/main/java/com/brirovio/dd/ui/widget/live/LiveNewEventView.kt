/*
 * Shows a tip that pops in, counts down five seconds and pops out again. showIfNew starts the
 * grow-and-fade-in animation only when the repository's newEventTips flag is false. When that
 * animation ends, ShowAnimationListener seeds countdownMillis and starts CountdownHandler. The
 * handler rewrites the label once a second and then starts the shrink-and-fade-out animation,
 * whose listener hides the view. hideTips and dismissTips end the cycle early by dropping queued
 * countdown messages.
 */
package com.brirovio.dd.ui.widget.live

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.dream.like.lite.R
import com.brirovio.dd.data.repository.LiveNewEventRepo

class LiveNewEventView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    private lateinit var tipView: AppCompatTextView

    private val repo by lazy {
        LiveNewEventRepo()
    }

    /**
     * Created on first use; TipHandler uses the no-argument Handler constructor, so it binds to
     * the looper of the thread that first reads this property.
     */
    private val handler by lazy {
        CountdownHandler()
    }

    /**
     * Grows from nothing to full size around the view's bottom-right corner (pivot 1f, 1f relative
     * to itself) while fading in over one second.
     */
    private val inAnimation by lazy {
        AnimationSet(true).apply {
            val scaleAnimation =
                ScaleAnimation(
                    0f,
                    1f,
                    0f,
                    1f,
                    Animation.RELATIVE_TO_SELF,
                    1f,
                    Animation.RELATIVE_TO_SELF,
                    1f
                )
            val alphaAnimation = AlphaAnimation(0f, 1f)
            addAnimation(scaleAnimation)
            addAnimation(alphaAnimation)
            duration = 1000L
            interpolator = AccelerateDecelerateInterpolator()
            setAnimationListener(ShowAnimationListener())
        }
    }

    /**
     * Mirror of inAnimation: shrinks toward the same corner and fades out, and its listener hides
     * the view at the end.
     */
    private val outAnimation by lazy {
        AnimationSet(true).apply {
            val scaleAnimation =
                ScaleAnimation(
                    1f,
                    0f,
                    1f,
                    0f,
                    Animation.RELATIVE_TO_SELF,
                    1f,
                    Animation.RELATIVE_TO_SELF,
                    1f
                )
            val alphaAnimation = AlphaAnimation(1f, 0f)
            addAnimation(scaleAnimation)
            addAnimation(alphaAnimation)
            duration = 1000L
            interpolator = AccelerateDecelerateInterpolator()
            setAnimationListener(HideAnimationListener())
        }
    }

    /**
     * Milliseconds left on the countdown; set to 5000 when the in-animation ends and lowered by
     * 1000 on each tick.
     */
    private var countdownMillis = 0L

    fun hideTips() {
        // Removing every queued message stops the countdown, so the out-animation is not started
        // afterward.
        handler.removeCallbacksAndMessages(null)
        visibility = View.INVISIBLE
    }

    fun showIfNew() {
        if (!repo.newEventTips) {
            startAnimation(inAnimation)
        }
    }

    fun recordTipShown() {
        repo.recordNewEventTips()
    }

    fun dismissTips() {
        handler.removeCallbacksAndMessages(null)
        visibility = View.INVISIBLE
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val view = View.inflate(context, R.layout.live_new_event_layout, this)
        tipView = view.findViewById<AppCompatTextView>(R.id.tv)
        // The first countdown tick writes the same 5s label.
        tipView.text =
            resources.getString(R.string.new_way_to_play) + " (5s)"
        // With a non-null root, View.inflate returns that root, so this listener covers the whole
        // widget.
        view.setOnClickListener {
            recordTipShown()
        }
    }

    @SuppressLint("HandlerLeak")
    open inner class TipHandler : Handler()

    inner class CountdownHandler : TipHandler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Trace from 5000: ticks one second apart show 5s, 4s, 3s, 2s, 1s and 0s, leaving
            // -1000. The seventh tick then starts the out-animation.
            if (countdownMillis < 0) {
                startAnimation(outAnimation)
            } else {
                tipView?.text =
                    resources.getString(R.string.new_way_to_play) + " (${countdownMillis / 1000}s)"
                countdownMillis -= 1000
                // Re-posting keeps the loop alive until the value drops below zero or the queue is
                // cleared.
                sendEmptyMessageDelayed(0, 1000)
            }
        }
    }

    inner class ShowAnimationListener : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
            visibility = View.VISIBLE
        }

        override fun onAnimationRepeat(animation: Animation?) {
        }

        override fun onAnimationEnd(animation: Animation?) {
            // Sent without delay, so the first label update happens at once.
            countdownMillis = 5000L
            handler.sendEmptyMessage(0)
        }
    }

    inner class HideAnimationListener : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
        }

        override fun onAnimationRepeat(animation: Animation?) {

        }

        override fun onAnimationEnd(animation: Animation?) {
            visibility = View.INVISIBLE
        }
    }
}
