/*
 * Shows one tab per Noble, labelled from its nobleName id and styled by its isSelected flag, which
 * selectTab rewrites.
 */
package com.brirovio.dd.ui.me.noble.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dream.like.lite.R
import com.brirovio.dd.data.model.Noble
import com.brirovio.dd.ui.widget.GradientTextView

class NobleTabAdapter : BaseQuickAdapter<Noble, BaseViewHolder>(R.layout.noble_tab_item_layout) {

    override fun convert(helper: BaseViewHolder, noble: Noble?) {
        val tvTab = helper.getView<GradientTextView>(R.id.tv_tab)
        noble?.let {
            tvTab.setText(it.nobleName.id)
            tvTab.isSelected = it.isSelected
        }
    }

    /**
     * index must lie within mData; clearing every flag first leaves only the chosen tab selected
     * before the full redraw.
     */
    fun selectTab(index: Int): Noble {
        mData.forEach {
            it.isSelected = false
        }
        mData[index].isSelected = true
        notifyDataSetChanged()
        return mData[index]
    }
}
