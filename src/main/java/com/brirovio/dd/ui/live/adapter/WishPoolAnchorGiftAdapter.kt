/*
 * Shows an anchor's wish-pool gifts in the editing layout in display mode: name, price, icon,
 * received/target count and progress, plus a completion tag. Full binds go through convert.
 * Payload binds from WishPoolDataDiffImpl only refresh the progress views through
 * bindGiftProgress.
 */
package com.brirovio.dd.ui.live.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dream.like.lite.R
import com.brirovio.dd.data.model.WishPoolGift
import com.brirovio.dd.loader.GlideImageUtils
import com.brirovio.app.util.LiveUtils
import com.brirovio.app.util.SpanUtils
import com.brirovio.app.util.TextFormatUtils

class WishPoolAnchorGiftAdapter :
    BaseQuickAdapter<WishPoolGift, BaseViewHolder>(R.layout.item_wish_pool_edit) {
    override fun convert(helper: BaseViewHolder, item: WishPoolGift) {
        val giftContent = helper.getView<LinearLayoutCompat>(R.id.gift_content)
        val addTv = helper.getView<TextView>(R.id.tv_add)
        val delIv = helper.getView<AppCompatImageView>(R.id.iv_del)
        // The add and delete controls are made invisible rather than gone, so they still take up
        // layout space.
        giftContent.isVisible = true
        delIv.isInvisible = true
        addTv.isInvisible = true
        val iconIv = helper.getView<AppCompatImageView>(R.id.iv_gift_icon)
        val priceTv = helper.getView<AppCompatTextView>(R.id.tv_gift_price)
        helper.setText(R.id.tv_gift_name, item.name)
        priceTv.text = item.price.toString()
        GlideImageUtils.loadWithPlaceholder(
            mContext,
            item.iconUrl,
            R.drawable.ic_placeholder_gift, R.drawable.ic_placeholder_gift, iconIv
        )
        bindGiftProgress(helper, item)
    }

    private fun bindGiftProgress(helper: BaseViewHolder, item: WishPoolGift?) {
        val tvProgress = helper.getView<TextView>(R.id.tv_progress)
        val pgb = helper.getView<ProgressBar>(R.id.pgb_gift)
        val completeTag = helper.getView<ImageView>(R.id.iv_complete)
        item?.also {
            // The tag shows once receiveCount reaches wishCount, for example 50 of 50 or more.
            if (it.receiveCount < it.wishCount) {
                completeTag.isVisible = false
            } else {
                completeTag.isVisible = true
            }
            // The formatted count and the text that contains it are passed to colorSpan with the
            // highlight color, for example 30/50.
            TextFormatUtils.formatIntCapped(it.receiveCount).let { count ->
                tvProgress.text = SpanUtils.colorSpan(
                    "$count/${it.wishCount}",
                    count,
                    Color.parseColor("#FFFFA800")
                )
            }
            pgb.progress = LiveUtils.calculateProgress(pgb, it.receiveCount, it.wishCount)
        }
    }

    override fun convertPayloads(
        helper: BaseViewHolder,
        item: WishPoolGift?,
        payloads: List<Any>
    ) {
        // Only the first payload is read. A WishPoolGift there rebinds the progress and the tag,
        // leaving the name, price and icon untouched.
        super.convertPayloads(helper, item, payloads)
        (payloads[0] as? WishPoolGift)?.let {
            bindGiftProgress(helper, it)
        }
    }
}
