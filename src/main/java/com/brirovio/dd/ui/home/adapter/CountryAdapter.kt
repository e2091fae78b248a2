/*
 * Binds CountryTag rows with a name, a flag image and a selected state shared by the text and the
 * row root. setSelectedPosition marks exactly the matching index as selected but does not refresh
 * the list.
 */
package com.brirovio.dd.ui.home.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dream.like.lite.R
import com.brirovio.dd.data.model.CountryTag
import com.brirovio.dd.loader.GlideImageUtils

class CountryAdapter : BaseQuickAdapter<CountryTag, BaseViewHolder>(R.layout.country_select_item_layout) {


    override fun convert(helper: BaseViewHolder, item: CountryTag?) {
        val rootView: ViewGroup = helper.getView<LinearLayoutCompat>(R.id.root_view)
        val countryFlagView = helper.getView<AppCompatImageView>(R.id.iv_country_flag)
        val countryNameView: TextView = helper.getView<AppCompatTextView>(R.id.tv_country_name)

        if (item != null) {
            countryNameView.isSelected = item.isSelected
            // The root mirrors the text's selected state, so both selector drawables change
            // together.
            rootView.isSelected = countryNameView.isSelected
            countryNameView.text = item.name
            GlideImageUtils.loadWithPlaceholders(mContext, item.icon, 0, 0, countryFlagView)
        }
    }

    /**
     * Every item is written, so the old selection is cleared: for example, position 2 of 5 leaves
     * only index 2 true, and -1 clears all. The caller must call notifyDataSetChanged for rows to
     * redraw.
     */
    fun setSelectedPosition(position: Int) {
        for ((index, item) in data.withIndex()) {
            item.isSelected = position == index
        }
    }

}
