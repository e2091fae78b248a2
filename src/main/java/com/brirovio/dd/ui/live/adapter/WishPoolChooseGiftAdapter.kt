/*
 * Lets a user pick one gift for the wish pool. Selection lives in each gift's isSelected flag, and
 * selectedPosition caches the selected row so the previous one can be cleared. selectGiftById and
 * selectPosition change the selection, and convert resyncs it from the flags. A newly selected row
 * is notified with the "setBg" payload, which convertPayloads handles by toggling only the root's
 * selected state, while a deselected row gets a full rebind.
 */
package com.brirovio.dd.ui.live.adapter

import android.text.TextUtils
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

class WishPoolChooseGiftAdapter :
    BaseQuickAdapter<WishPoolGift, BaseViewHolder>(R.layout.item_wish_pool_choose_gift) {
    /**
     * A value of -1 means no row is selected.
     */
    private var selectedPosition: Int = -1


    /**
     * The previous row is deselected before the search. The matching gift is marked selected and
     * its receiveCount is set to receiveCount. Returns its index, or -1 when gid is absent.
     */
    fun selectGiftById(gid: Long, receiveCount: Int): Int {
        if (selectedPosition != -1) {
            data[selectedPosition].isSelected = false
            // The previous row is cleared even when gid is not found, which leaves nothing
            // selected.
            notifyItemChanged(selectedPosition)
            selectedPosition = -1
        }
        var position: Int = -1
        // The scan does not stop at a match, so the index of the last match is the one kept.
        data.forEachIndexed { index, wishPoolGift ->
            if (wishPoolGift.gid == gid) {
                wishPoolGift.isSelected = true
                wishPoolGift.receiveCount = receiveCount
                position = index
            }
        }
        if (position != -1) {
            selectedPosition = position
            notifyItemChanged(selectedPosition, "setBg")
            return position
        }
        return -1
    }

    fun selectPosition(position: Int) {
        // Positions at or above the list size are ignored, and so is reselecting the current row.
        if (position >= data.size) return
        if (position == selectedPosition) return
        if (selectedPosition != -1) {
            data[selectedPosition].isSelected = false
            notifyItemChanged(selectedPosition)
        }
        selectedPosition = position
        data[selectedPosition].isSelected = true
        notifyItemChanged(selectedPosition, "setBg")
    }


    override fun convert(helper: BaseViewHolder, item: WishPoolGift?) {
        val rootLayout = helper.getView<LinearLayoutCompat>(R.id.root_ll)
        val giftTagIv = helper.getView<AppCompatImageView>(R.id.item_gift_iv_tag)
        val giftIconIv = helper.getView<AppCompatImageView>(R.id.item_gift_iv_icon)
        val giftPriceTv = helper.getView<AppCompatTextView>(R.id.item_gift_tv_diamond)
        // indexOf uses equality, so it finds the first element equal to item. convert adopts that
        // index when the item arrives already flagged as selected.
        val position = data.indexOf(item)
        if (item!!.isSelected) {
            selectedPosition = position
        }
        rootLayout.isSelected = item.isSelected
        helper.setText(R.id.item_gift_tv_name, item.name)
        giftPriceTv.text = item.price.toString()
        if (TextUtils.isEmpty(item.tag)) {
            giftTagIv.isInvisible = true
        } else {
            giftTagIv.isVisible = true
            GlideImageUtils.loadInto(mContext, item.tag, giftTagIv)
        }
        GlideImageUtils.loadWithPlaceholder(
            mContext,
            item.iconUrl,
            R.drawable.ic_placeholder_gift,
            R.drawable.ic_placeholder_gift,
            giftIconIv
        )
    }

    override fun convertPayloads(
        helper: BaseViewHolder,
        item: WishPoolGift?,
        payloads: List<Any>
    ) {
        super.convertPayloads(helper, item, payloads)
        // Any String payload, not only "setBg", makes this update just the root's selected state.
        payloads[0].let {
            if (it is String) {
                item?.also { g ->
                    helper.getView<LinearLayoutCompat>(R.id.root_ll).isSelected = g.isSelected
                }
            }
        }
    }

    /**
     * Reads the flags rather than selectedPosition and returns the first flagged gift.
     */
    fun getSelectedGift(): WishPoolGift? {
        for (wishPoolGift in data) {
            if (wishPoolGift.isSelected) return wishPoolGift
        }
        return null
    }
}
