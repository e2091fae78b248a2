/*
 * Shows a list of red-pack price options where at most one can be picked at a time. Tapping a row
 * moves the selection to it, and getSelectedPack reads that choice back from the items' select
 * flags.
 */
package com.brirovio.dd.ui.live.adapter.rp

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dream.like.lite.R
import com.brirovio.dd.data.model.RedPackPriceInfo
import com.brirovio.app.util.TextFormatUtils

class NormalRedPackAdapter : BaseQuickAdapter<RedPackPriceInfo, BaseViewHolder>(R.layout.red_pack_item_layout) {

    override fun convert(helper: BaseViewHolder, item: RedPackPriceInfo?) {
        item?.run {
            helper.setText(R.id.tv_diamonds, TextFormatUtils.formatThousands("$amount"))
            helper.setText(R.id.tv_count, "$count ${mContext.resources.getString(R.string.red_envelope_number)}")
            helper.itemView.isSelected = select
            // Tapping an unselected row clears every item's flag, marks this one and redraws the
            // whole list. Tapping the row that is already selected does nothing, so a tap cannot
            // clear the selection.
            helper.itemView.setOnClickListener {
                if (!select) {
                    for (info in data) {
                        info.select = false
                    }
                    select = true
                    notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Scans all items and returns the last one whose flag is set, or null when none is selected or
     * the list is empty.
     */
    fun getSelectedPack(): RedPackPriceInfo? {
        var pack: RedPackPriceInfo? = null
        for (info in data) {
            if (info.select) {
                pack = info
            }
        }
        return pack
    }
}
