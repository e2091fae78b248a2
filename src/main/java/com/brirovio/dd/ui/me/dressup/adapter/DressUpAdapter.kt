/*
 * Adapts a single list that mixes category header rows (item type 1) with purchasable dress-up
 * rows (item type 0), and tracks one selected position across it. When showSelection is true, a
 * marker view marks the selected row. setSelectedPosition changes the marker directly on bound
 * view holders where it can, falling back to notifyItemChanged so an off-screen row is rebound
 * later. Item rows show a quality-styled frame, preview, localized type name, duration, and bean
 * and diamond prices, each price hidden when it is zero or less.
 */
package com.brirovio.dd.ui.me.dressup.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dream.like.lite.R
import com.brirovio.dd.data.model.DressUpList
import com.brirovio.dd.data.repository.I18nRepo
import com.brirovio.dd.loader.GlideImageUtils
import com.brirovio.dd.ui.widget.SquareFrameLayout
import com.brirovio.app.util.LiveDrawables
import com.brirovio.app.util.TextFormatUtils

/**
 * showSelection decides whether the marker is ever drawn. The base adapter starts with no data.
 */
class DressUpAdapter(private val showSelection: Boolean) :
    BaseMultiItemQuickAdapter<DressUpList, BaseViewHolder>(null) {

    /**
     * Starts at 0, so the first row counts as selected before anything is set. Positions include
     * header rows.
     */
    private var selectedPosition: Int = 0

    fun setSelectedPosition(selectedPosition: Int) {
        // Choosing the same position again returns at once, with no redraw.
        if (this.selectedPosition == selectedPosition) return

        if (this.selectedPosition != RecyclerView.NO_POSITION) {
            if (showSelection) {
                // 用 findViewHolder 代替 notifyItemChanged
                val oldVh = recyclerView.findViewHolderForLayoutPosition(this.selectedPosition)
                // If the old row is laid out, its marker is hidden in place. Otherwise the old row
                // is marked changed; its rebind runs after the assignment below, so convert sees
                // the new index and hides the marker.
                if (oldVh != null) {
                    (oldVh as BaseViewHolder).getView<View>(R.id.view_selected).visibility = View.GONE
                } else {
                    notifyItemChanged(this.selectedPosition)
                }
                this.selectedPosition = selectedPosition
                // If the new row is not laid out, nothing is done here; convert shows the marker
                // when that row binds.
                val newVh = recyclerView.findViewHolderForLayoutPosition(this.selectedPosition)
                if (newVh != null) {
                    (newVh as BaseViewHolder).getView<View>(R.id.view_selected).visibility = View.VISIBLE
                }
            } else {
                // Without showSelection no marker exists, so only the index is stored.
                this.selectedPosition = selectedPosition
            }
        } else {
            // With no row selected before, there is no marker to hide; the new row rebinds with it.
            this.selectedPosition = selectedPosition
            notifyItemChanged(selectedPosition)
        }
    }

    /**
     * Indexes mData directly, so header rows count. For example, with headers at 0 and 3, position
     * 4 is the first item of the second group. The index must exist in the list.
     */
    val selectedItem: DressUpList
        get() = mData[selectedPosition]

    /**
     * The item type on each DressUpList picks the layout: 1 for the title row, 0 for the item row.
     */
    init {
        addItemType(1, R.layout.dress_up_title_layout)
        addItemType(0, R.layout.dress_up_item_layout)
    }

    override fun convert(helper: BaseViewHolder, item: DressUpList?) {
        // Only type-1 rows show a category title; any other row binds as an item.
        if (item != null && item.itemType == 1) {
            helper.getView<AppCompatTextView>(R.id.tv_title).text = item.category.title
        } else {
            val flContainer: SquareFrameLayout = helper.getView(R.id.fl_container)
            val ivPreview: AppCompatImageView = helper.getView(R.id.iv_preview)
            val ivLevel: AppCompatImageView = helper.getView(R.id.iv_level)
            val tvTime: AppCompatTextView = helper.getView(R.id.tv_time)
            val tvCategory: AppCompatTextView = helper.getView(R.id.category)
            val tvName: AppCompatTextView = helper.getView(R.id.tv_name)
            val tvBean: AppCompatTextView = helper.getView(R.id.tv_bean)
            val tvDiamond: AppCompatTextView = helper.getView(R.id.tv_diamond)
            val viewSelected: View = helper.getView(R.id.view_selected)

            applyQualityStyle(item?.quality!!, flContainer, ivLevel)

            // Compares adapterPosition with selectedPosition, so both count header rows the same
            // way.
            viewSelected.visibility = if (helper.adapterPosition == selectedPosition && showSelection) View.VISIBLE else View.GONE
            GlideImageUtils.loadInto(mContext, item.iconUrl, ivPreview)
            tvCategory.text = getTypeName(item)
            // Day count plus a literal suffix, so 7 becomes "7*D".
            tvTime.text = item.getDays().toString() + "*D"
            tvName.text = item.getName()
            tvBean.text = TextFormatUtils.formatCompactNumber(item.bean)
            tvDiamond.text = TextFormatUtils.formatCompactNumber(item.getJewel())

            // A price row stays visible only when its amount is above zero.
            tvBean.visibility = if (item.bean > 0) View.VISIBLE else View.GONE
            tvDiamond.visibility = if (item.getJewel() <= 0) View.GONE else View.VISIBLE
        }
    }

    /**
     * Uses the I18nRepo translation for the type first. If that is empty, it falls back to string
     * resources for CAR, HEAD_BOX and BUBBLE; any other type returns the lookup result as it is.
     */
    private fun getTypeName(item: DressUpList): String {
        var t = I18nRepo.getInstance().getResource(item.type)
        if (t.isEmpty()) {
            when (item.type) {
                "CAR" -> t = mContext.resources.getString(R.string.store_car)
                "HEAD_BOX" -> t = mContext.resources.getString(R.string.store_headwear)
                "BUBBLE" -> t = mContext.resources.getString(R.string.store_bubble)
            }
        }

        return t
    }

    /**
     * One quality string drives both the frame background and the level badge, so the two always
     * match.
     */
    private fun applyQualityStyle(
        quality: String,
        flContainer: View,
        ivLevel: AppCompatImageView
    ) {
        val liveDrawables = LiveDrawables
        flContainer.setBackgroundResource(liveDrawables.getDressUpQualityBg(quality))
        ivLevel.setImageResource(liveDrawables.getDressUpQualityIcon(quality))
    }

}
