/*
 * Binds country tags as chips with a name, an optional flag and a selected state on the text and
 * the root. Tags without an icon hide the flag view. setSelectedPosition marks one index as
 * selected and refreshes every row.
 */
package com.brirovio.dd.ui.home.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dream.like.lite.R
import com.brirovio.dd.data.model.CountryTag
import com.brirovio.dd.loader.GlideImageUtils

/**
 * The adapter starts with no data; items are supplied later.
 */
class HotCountryAdapter : BaseQuickAdapter<CountryTag, BaseViewHolder>(R.layout.item_country_tag, null) {


    override fun convert(helper: BaseViewHolder, item: CountryTag?) {
        val tvName: TextView = helper.getView<AppCompatTextView>(R.id.tv_tag)
        val ivFlag: ImageView = helper.getView<AppCompatImageView>(R.id.iv_tag)
        val llRoot: ViewGroup = helper.getView<LinearLayoutCompat>(R.id.ll_root)
        if (item != null) {
            tvName.isSelected = item.isSelected
            // The root copies the text's selected state, so the whole chip changes appearance at
            // once.
            llRoot.isSelected = tvName.isSelected
            tvName.text = item.name

            // TextUtils.isEmpty is true for both null and "", and GONE removes the flag's space
            // from the layout.
            if (TextUtils.isEmpty(item.icon)) {
                ivFlag.visibility = View.GONE
            } else {
                // VISIBLE is set again because a recycled holder may still have GONE from an
                // earlier tag without an icon.
                ivFlag.visibility = View.VISIBLE
                GlideImageUtils.loadInto(mContext, item.icon, ivFlag)
            }
        }
    }


    /**
     * Writing every item clears the previous choice: position 1 in three tags gives false, true,
     * false. A position outside the list clears all of them.
     */
    fun setSelectedPosition(position: Int) {
        for ((index, item) in data.withIndex()) {
            item.isSelected = position == index
        }
        // Rebinding all rows makes the old and new selection both redraw without the caller
        // tracking which rows changed.
        notifyDataSetChanged()
    }
}
