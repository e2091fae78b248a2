/*
 * Shows selectable event tags with a cover image and the number of days left. The selection lives
 * on each item's isSelected field. toggleSelection keeps at most one item selected, and
 * hasSelection reports whether any item is selected.
 */
package com.brirovio.dd.ui.live.adapter

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dream.like.lite.R
import com.brirovio.dd.data.model.LiveTagOptions
import com.brirovio.dd.loader.GlideImageUtils
import com.brirovio.app.util.SpanUtils

class LiveEventTagAdapter : BaseQuickAdapter<LiveTagOptions, BaseViewHolder>(R.layout.live_event_tag_item_layout) {

    override fun convert(helper: BaseViewHolder, item: LiveTagOptions?) {
        val ivSelect = helper.getView<AppCompatImageView>(R.id.iv_select)
        val ivTag = helper.getView<AppCompatImageView>(R.id.iv_tag)
        val tvTag = helper.getView<AppCompatTextView>(R.id.tv_tag)
        item?.run {
            helper.itemView.isSelected = this.isSelected
            GlideImageUtils.loadInto(mContext, coverUrl, ivTag)
            // Integer division by 86,400,000 ms truncates, so 36 hours left gives 1 and 20 hours
            // gives 0.
            var day = (validTime - System.currentTimeMillis()) / (24 * 60 * 60 * 1000)

            // Expired or less-than-a-day tags still read "1 Day".
            if (day <= 0) {
                day = 1
            }
            // The label and the day digits are passed to colorSpan with a fixed highlight color.
            tvTag.text = SpanUtils.colorSpan(
                "*$day Day",
                day.toString(),
                Color.parseColor("#FF4E83")
            )
            ivSelect.visibility = if (isSelected) View.VISIBLE else View.GONE
        }
    }

    /**
     * Negative positions are ignored. Otherwise the picked tag flips and all others clear.
     */
    fun toggleSelection(position: Int) {
        if (position < 0) return
        repeat(mData.size) {
            if (it == position) {
                mData[it].isSelected = !mData[it].isSelected
            } else {
                mData[it].isSelected = false
            }
        }
        notifyDataSetChanged()
    }

    fun hasSelection(): Boolean {
        repeat(mData.size) {
            if (mData[it].isSelected) return true
        }
        return false
    }

}
