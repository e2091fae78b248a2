/*
 * Shows a live-room treasure chest. bind loads the chest's icon and count, counts down once per
 * second to its open time, shakes the icon near the end, and opens the chest's jump URL on click.
 * When the countdown ends, the view switches to the open icon and localized text. hide stops the
 * shake and clears every pending handler message and callback, so the countdown, the shake and the
 * auto-hide all stop together.
 */
package com.brirovio.dd.ui.widget.live

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import com.dream.like.lite.R
import com.brirovio.app.util.TimeUtils
import com.brirovio.app.util.WeakMessageHandler
import com.brirovio.dd.data.im.payload.live.LiveTreasureChest
import com.brirovio.dd.data.repository.I18nRepo
import com.brirovio.dd.loader.GlideImageUtils
import com.brirovio.dd.ui.PageRouter

class TreasureChestView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Set by bind and read when the countdown ends, so the latest bind decides the open state.
     */
    private var treasureChest: LiveTreasureChest? = null
    private lateinit var mIv: AppCompatImageView
    private lateinit var mTvTitle: AppCompatTextView
    private lateinit var mTvCount: AppCompatTextView

    private var remainingMillis: Long = 0

    // Ticks once per second; when the countdown ends the chest shows its open state.
    private val mHandler by lazy {
        WeakMessageHandler(this, {
            remainingMillis -= 1000
            // Example: with 3500 ms left at bind, the first tick leaves 2500 and the second leaves
            // 1500, both shown. The third leaves 500 and ends the countdown.
            if (remainingMillis > 1000) {
                mTvTitle.text = TimeUtils.formatMillisMinSec(remainingMillis)
                sendTickDelayed(1000)
            } else {
                mReadyOpenAnim.cancel()
                updateTitleAndAutoHide()
            }
        })
    }

    private val mReadyOpenAnim by lazy {
        ObjectAnimator
            .ofFloat(mIv, "rotation", 0f, 15f, -15f, 10f, -10f, 5f, -5f, 0f)
            .also {
                it.duration = 1000
                // A repeat count of 10 plays the one-second shake 11 times; the tick cancels it
                // when the countdown ends.
                it.repeatCount = 10
                it.repeatMode = ObjectAnimator.RESTART
                it.interpolator = LinearInterpolator()
            }
    }

    private fun updateTitleAndAutoHide() {
        treasureChest?.let {
            loadIcon(it.openIcon)
            val resource = I18nRepo.getInstance().getResource(it.textIn)
            mTvTitle.text = if (resource.isNullOrEmpty()) it.text else resource
            // A single chest hides itself 30 seconds after opening; with two or more chests the
            // view stays.
            if (it.count < 2) {
                mHandler.postDelayed({ hide() }, 30 * 1000L)
            }
        }
    }

    private fun loadIcon(url: String) {
        GlideImageUtils.loadWithPlaceholders(
            context,
            url,
            R.drawable.ic_placeholder_square_corner,
            R.drawable.ic_placeholder_square_corner,
            mIv
        )
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The lateinit views exist only after inflation, so calling bind before this throws.
        View.inflate(context, R.layout.treasure_chest_view_layout, this).also {
            mIv = it.findViewById(R.id.iv)
            mTvTitle = it.findViewById(R.id.tv_title)
            mTvCount = it.findViewById(R.id.tv_count)
        }
    }

    private fun sendTickDelayed(millis: Long) {
        mHandler.sendEmptyMessageDelayed(0, millis)
    }

    fun hide() {
        mReadyOpenAnim.cancel()
        mHandler.removeCallbacksAndMessages(null)
        visibility = View.GONE
    }

    fun dismiss() = hide()

    // Counts down to the chest's open time and starts shaking it 10 seconds before.
    private fun startCountdown(treasureChest: LiveTreasureChest) {
        // Drops earlier ticks and shake posts so a rebind does not run two countdowns.
        mHandler.removeCallbacksAndMessages(null)
        val now = System.currentTimeMillis()
        // If the open time has already passed, nothing is scheduled and the title keeps its
        // current text.
        if (treasureChest.time > now) {
            remainingMillis = treasureChest.time - now
            sendTickDelayed(0)
            // With less than ten seconds left, the delay is negative and the handler treats it as
            // zero, so shaking starts at once.
            mHandler.postDelayed(
                { mReadyOpenAnim.start() },
                treasureChest.time - System.currentTimeMillis() - 10 * 1000
            )
        }
    }

    private fun setTreasureInfo(treasureChest: LiveTreasureChest) {
        loadIcon(treasureChest.icon)
        // The count badge appears only for two or more chests.
        mTvCount.visibility = if (treasureChest.count > 1) {
            View.VISIBLE
        } else {
            View.GONE
        }
        mTvCount.text = treasureChest.count.toString()
    }

    fun bind(treasureChest: LiveTreasureChest, authorId: Long) {
        this.treasureChest = treasureChest
        setTreasureInfo(treasureChest)
        startCountdown(treasureChest)
        setOnClickListener {
            (context as? FragmentActivity)?.let {
                PageRouter.openUrlWithParams(
                    it, treasureChest.jumpUrl, "liveUserId=${authorId}"
                )
            }
        }
        visibility = View.VISIBLE
    }
}
