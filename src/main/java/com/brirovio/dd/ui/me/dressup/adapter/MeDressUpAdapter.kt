/*
 * Shows a preview strip of up to four dress-up items. Each card gets a quality background, a level
 * icon, a preview image, a localized type name and the item name.
 */
package com.brirovio.dd.ui.me.dressup.adapter

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dream.like.lite.R
import com.brirovio.dd.data.model.DressUpList
import com.brirovio.dd.data.repository.I18nRepo
import com.brirovio.dd.loader.GlideImageUtils
import com.brirovio.dd.ui.widget.SquareCardView
import com.brirovio.app.util.LiveDrawables

class MeDressUpAdapter : BaseQuickAdapter<DressUpList, BaseViewHolder>(R.layout.me_dress_up_item_layout) {

    override fun getItemCount(): Int {
        // Caps the count at four: null or empty gives 0, seven items give 4, and three give 3.
        // Items beyond the fourth are never bound.
        return if (mData.isNullOrEmpty()) 0 else if (mData.size > 4) 4 else mData.size
    }

    override fun convert(helper: BaseViewHolder, item: DressUpList?) {
        val cardContainer: SquareCardView = helper.getView(R.id.card_container)
        val ivLevel: AppCompatImageView = helper.getView(R.id.iv_level)
        val ivPreview: AppCompatImageView = helper.getView(R.id.iv_preview)
        val tvType: AppCompatTextView = helper.getView(R.id.tv_type)
        val tvName: AppCompatTextView = helper.getView(R.id.tv_name)

        // A null item leaves the card's views unchanged.
        if (item != null) {
            cardContainer.setBackgroundResource(LiveDrawables.getDressUpQualityBg(item.quality))
            ivLevel.setImageResource(LiveDrawables.getDressUpQualityIcon(item.quality))
            GlideImageUtils.loadInto(mContext, item.iconUrl, ivPreview)
            tvType.text = getTypeName(item)
            tvName.text = item.getName()
        }
    }

    /**
     * Tries the I18nRepo translation first and falls back to string resources for CAR, HEAD_BOX
     * and BUBBLE. Any other type returns the lookup result unchanged.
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
}
