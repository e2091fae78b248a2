/*
 * Shows wish-pool gifts with name, icon and progress, and plays a one-time fly-in-and-fade on an
 * overlay icon when a gift reaches its target. convert hides the overlay and binds every view,
 * while convertPayloads rebinds only the progress views from the payload gift. On completion,
 * playCompleteAnimation checks the shared playedKeys so each liveId, gid and target combination
 * animates once. The single lazily built AnimatorSet is reused, so a newer completion cancels one
 * that is still running.
 */
package com.brirovio.dd.ui.live.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.graphics.Color
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dream.like.lite.R
import com.brirovio.dd.data.model.WishPoolGift
import com.brirovio.dd.loader.GlideImageUtils
import com.brirovio.app.util.DimenUtils
import com.brirovio.app.util.SpanUtils
import com.brirovio.app.util.TextFormatUtils

class LiveWishAdapter(private var liveId: Long) :
    BaseQuickAdapter<WishPoolGift, BaseViewHolder>(R.layout.item_live_wish) {

    /**
     * Built on first use. It slides the target in from 80dp to the left back to 0 over 1000 ms,
     * then fades alpha from 1 to 0 over another 1000 ms, about 2 seconds in all. No target is set
     * here; playCompleteAnimation sets one for each play.
     */
    private val animatorSetLazy = lazy {
        val objectAnimator = ObjectAnimator()
        val translationX = PropertyValuesHolder.ofFloat("translationX", -DimenUtils.dp2px(80).toFloat(), 0f)
        objectAnimator.duration = 1000
        objectAnimator.setValues(translationX)
        val objectAlpha = ObjectAnimator()
        val alpha = PropertyValuesHolder.ofFloat("alpha", 1.0F, 0F)
        objectAlpha.duration = 1000
        objectAlpha.setValues(alpha)
        AnimatorSet().apply {
            playSequentially(objectAnimator, objectAlpha)
        }
    }

    /**
     * Example: liveId 12, gid 3, wishCount 50 gives "12_3_50". Because wishCount is part of the key,
     * raising a gift's target produces a new key and the animation can play again.
     */
    private fun buildKey(gid: Long, wishCount: Int): String {
        return "${liveId}_${gid}_$wishCount"
    }

    /**
     * As a companion member, the set is shared by every instance of this adapter, and nothing in
     * this file removes keys from it.
     */
    companion object {
        // Keys of completed wishes whose animation has already been played
        private val playedKeys: HashSet<String> = HashSet()
    }

    override fun convertPayloads(
        helper: BaseViewHolder,
        item: WishPoolGift?,
        payloads: List<Any>
    ) {
        // Only the first payload is read. A WishPoolGift there, such as the one
        // WishPoolDataDiffImpl returns, rebinds just the progress views and leaves the name and
        // icon as they were.
        super.convertPayloads(helper, item, payloads)
        (payloads[0] as? WishPoolGift)?.let {
            bindProgress(helper, it)
        }
    }

    fun setLiveId(liveId: Long) {
        this.liveId = liveId
    }

    override fun convert(helper: BaseViewHolder, item: WishPoolGift?) {
        val giftName = helper.getView<TextView>(R.id.tv_gift_name)
        val iconIv = helper.getView<ImageView>(R.id.iv_gift_icon)
        val flyIcon = helper.getView<ImageView>(R.id.iv_anim)
        flyIcon.clearAnimation()
        // A recycled holder may still show the overlay from another row, so the overlay starts
        // hidden on every full bind.
        flyIcon.isVisible = false
        item?.also {
            giftName.text = it.name
            GlideImageUtils.loadInto(mContext, it.iconUrl, iconIv)
        }
        bindProgress(helper, item)
    }

    private fun playCompleteAnimation(helper: BaseViewHolder, item: WishPoolGift) {
        val key = buildKey(item.gid , item.wishCount)
        // The key is recorded before the animation plays, so later binds of the same completed
        // gift return early. For example, receiveCount 51 after 50 keeps the key 12_3_50.
        if (!playedKeys.contains(key)) {
            playedKeys.add(key)
        } else {
            return
        }
        val flyIcon = helper.getView<ImageView>(R.id.iv_anim)
        // Cancelling fires onAnimationEnd on the previous listener, which hides the previous row's
        // icon and clears the listeners before this play adds its own.
        if (getAnimator().isRunning) {
            getAnimator().cancel()
        }
        getAnimator().setTarget(flyIcon)
        getAnimator().also {
            it.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    flyIcon.isVisible = false
                    // A listener is added on every play, so removing them here keeps them from
                    // piling up.
                    getAnimator().removeAllListeners()
                }

                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    flyIcon.isVisible = true
                }
            })
        }
        getAnimator().start()
    }

    private fun getAnimator(): AnimatorSet {
        return animatorSetLazy.value
    }

    private fun bindProgress(helper: BaseViewHolder, item: WishPoolGift?) {
        val tvGiftCount = helper.getView<TextView>(R.id.tv_gift_count)
        val tvComplete = helper.getView<TextView>(R.id.tv_complete)
        val progressBar = helper.getView<ProgressBar>(R.id.pgb_gift)
        item?.also {
            // Integer percent: 30 of 50 gives 3000 / 50 = 60. A count of 60 of 50 gives 120, which
            // ProgressBar clamps to its max.
            progressBar.progress = it.receiveCount * 100 / it.wishCount
            if (it.receiveCount < it.wishCount) {
                tvGiftCount.isVisible = true
                tvComplete.isVisible = false
                val receiveCountText = TextFormatUtils.formatIntCapped(it.receiveCount)
                tvGiftCount.text = SpanUtils.colorSpan(
                    "$receiveCountText/${it.wishCount}",
                    receiveCountText,
                    Color.parseColor("#FFFFA800")
                )
            } else {
                tvGiftCount.isVisible = false
                tvComplete.isVisible = true
                playCompleteAnimation(helper, it)
            }
        }
    }

    /**
     * Returns the first completed gift whose animation has not played, using the same key as
     * playCompleteAnimation, or RecyclerView.NO_POSITION when there is none.
     */
    fun findPendingAnimationIndex(): Int {
        // The lowest index wins. The test mirrors the completion branch of bindProgress and the
        // key used by playCompleteAnimation.
        data.forEachIndexed { index, gift ->
            if (gift.receiveCount >= gift.wishCount
                && !playedKeys.contains(buildKey(gift.gid, gift.wishCount))
            ) return index
        }
        return RecyclerView.NO_POSITION
    }
}
