/*
 * Lists time charges by price with single selection. selectCharge clears every checked flag, sets
 * one and refreshes all rows, and convert marks the root view selected from that flag.
 */
package com.brirovio.dd.ui.live.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dream.like.lite.R
import com.brirovio.dd.data.model.TimeCharge

class TicketAdapter :
    BaseQuickAdapter<TimeCharge, BaseViewHolder>(R.layout.ticket_item_layout) {
    fun selectCharge(pos: Int) {
        for (timeCharge in mData) {
            timeCharge.setChecked(false)
        }
        mData[pos].setChecked(true)
        notifyDataSetChanged()
    }

    /**
     * Returns the first checked charge in list order, or null when none is checked.
     */
    val checkedCharge: TimeCharge?
        get() {
            for (timeCharge in getData()) {
                if (timeCharge.checked()) {
                    return timeCharge
                }
            }
            return null
        }

    override fun convert(helper: BaseViewHolder, item: TimeCharge?) {
        val rootView = helper.getView<ViewGroup>(R.id.root_view)
        item?.also {
            helper.setText(R.id.tv, it.price.toString())
            rootView.isSelected = it.checked()
        }
    }
}
