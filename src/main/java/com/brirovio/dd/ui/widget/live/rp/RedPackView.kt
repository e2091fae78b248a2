/*
 * Shows pending red packets as a shaking badge with a count label. set, add and remove change the
 * list and then call refresh, which derives every visibility from the list size and starts the
 * shake loop; get peeks at the newest packet. The label is bound in onFinishInflate, so the view
 * must be inflated from XML before any of these calls.
 */
package com.brirovio.dd.ui.widget.live.rp

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import com.dream.like.lite.R
import com.brirovio.dd.data.model.RedPackList

class RedPackView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    private lateinit var tvNum: AppCompatTextView
    /**
     * After set, this is the caller's own list object, so later add and remove calls change that
     * same list.
     */
    private var data = arrayListOf<RedPackList>()

    // Shake animation that restarts itself after a 3 second pause
    private val mReadyOpenAnim by lazy {
        // The rotation keyframes, in degrees, swing back and forth with shrinking amplitude over
        // one linear second.
        ObjectAnimator.ofFloat(this, "rotation", 0f, 10f, -10f, 8f, -8f, 5f, -5f, 0f).apply {
            duration = 1000
            interpolator = LinearInterpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    // The first shake plays at once; only later rounds wait the 3000 ms delay.
                    // The loop ends once the badge is hidden or off the window; refresh starts it
                    // again when the badge shows.
                    this@apply.startDelay = 3000
                    if (visibility == View.VISIBLE && isAttachedToWindow) this@apply.start()
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        tvNum = inflate(context, R.layout.red_pack_view_layout, this).findViewById(R.id.tv_num)
    }

    /**
     * Example: with three packets the label reads 3 and shows; with one it is invisible but keeps
     * its space; with none the whole badge is GONE.
     */
    private fun refresh() {
        tvNum.text = data.size.toString()
        tvNum.visibility = if (data.size > 1) View.VISIBLE else View.INVISIBLE
        this.visibility = if (data.size > 0) View.VISIBLE else View.GONE
        // The isRunning check keeps repeated refreshes from restarting a shake partway through.
        if (this.visibility == View.VISIBLE && !mReadyOpenAnim.isRunning) {
            mReadyOpenAnim.start()
        }
    }

    fun set(redPackList: ArrayList<RedPackList>) {
        this.data = redPackList
        refresh()
    }

    /**
     * Returns the last element, the newest added, without removing it; an empty list gives null
     * and skips refresh.
     */
    fun get(): RedPackList? {
        if (data.size <= 0) {
            return null
        }
        val redPackList = data[data.size - 1]
        refresh()
        return redPackList
    }

    fun add(redPackList: RedPackList) {
        this.data.add(redPackList)
        refresh()
    }

    fun remove(data: RedPackList) {
        val iterator = this.data.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            // Only the first packet with a matching redPackId is removed; no match leaves the list
            // as it is, but refresh still runs.
            if (next.redPackId == data.redPackId) {
                iterator.remove()
                break
            }
        }
        refresh()
    }

}
