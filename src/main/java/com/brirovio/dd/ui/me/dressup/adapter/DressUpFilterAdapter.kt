/*
 * Multi-select list of filter chips. The chosen positions and their filter ids are kept in two
 * parallel lists. convert restores each chip's selected state from the positions list when a row
 * is rebound.
 */
package com.brirovio.dd.ui.me.dressup.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dream.like.lite.R
import com.brirovio.dd.data.model.DressUp

class DressUpFilterAdapter : BaseQuickAdapter<DressUp.Filter, BaseViewHolder>(R.layout.dress_up_filter_item_layout) {

    private val selectedPositions: MutableList<Int> = mutableListOf()

    /**
     * Holds the chosen filter ids in the order they were picked, for callers to read.
     */
    val selectedIds: ArrayList<String> = arrayListOf()

    override fun convert(helper: BaseViewHolder, item: DressUp.Filter?) {
        val tv: TextView = helper.getView(R.id.tv)
        tv.text = item?.name()
        tv.isSelected = selectedPositions.contains(helper.adapterPosition)
    }

    /**
     * Needs the row to be laid out, since its view holder is cast without a null check. Calling it
     * again on the same row undoes the first call.
     */
    fun toggleSelection(position: Int) {
        val viewHolder = recyclerView.findViewHolderForLayoutPosition(position) as BaseViewHolder
        val tv: TextView = viewHolder.getView(R.id.tv)

        if (selectedPositions.contains(position)) {
            // On a MutableList<Int>, remove removes by value, not by index.
            selectedPositions.remove(position)
            selectedIds.remove(mData[position].id)
            tv.isSelected = false
        } else {
            selectedPositions.add(position)
            selectedIds.add(mData[position].id)
            tv.isSelected = true
        }
    }
}
