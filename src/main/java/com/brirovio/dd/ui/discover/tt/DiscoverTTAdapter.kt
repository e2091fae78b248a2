/*
 * Binds Anchor items into discover cards: the live title, the user name, the cover image loaded
 * through Glide, and tag images shown in a LabelView. Null items leave the row untouched. Anchors
 * without live data get their row cleared to empty text, the placeholder cover and no tags.
 */
package com.brirovio.dd.ui.discover.tt

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dream.like.lite.R
import com.brirovio.dd.data.model.Anchor
import com.brirovio.dd.loader.GlideImageUtils
import com.brirovio.dd.ui.widget.LabelView
import java.util.LinkedList

class DiscoverTTAdapter : BaseQuickAdapter<Anchor, BaseViewHolder>(R.layout.item_discover_tantan) {


    /**
     * A single list shared by every bind; it is cleared and refilled with the current row's tags
     * before each setData call.
     */
    private val tagImages = LinkedList<Any>()


    override fun convert(helper: BaseViewHolder, item: Anchor?) {

        // A null item returns without binding, so the recycled holder keeps whatever it showed
        // before.
        if (item != null) {
            // Rows whose anchor has no live data are cleared of what the recycled holder showed.
            val live = item.live
            if (live == null) {
                helper.getView<AppCompatTextView>(R.id.tv_title).text = ""
                helper.getView<AppCompatTextView>(R.id.tv_name).text = ""
                helper.getView<ImageView>(R.id.iv_cover).setImageResource(R.drawable.ic_placeholder_rect)
                // Clearing the shared list makes the label view receive an empty list for this
                // row.
                tagImages.clear()
                helper.getView<LabelView>(R.id.label_lbv).setData(tagImages)
                return
            }
            val titleView: TextView = helper.getView<AppCompatTextView>(R.id.tv_title)
            val nameView: TextView = helper.getView<AppCompatTextView>(R.id.tv_name)
            val labelLbv = helper.getView<LabelView>(R.id.label_lbv)
            titleView.text = live.title
            nameView.text = item.userBase.name
            GlideImageUtils.loadWithPlaceholder(
                mContext, live.cover, R.drawable.ic_placeholder_rect,
                R.drawable.ic_placeholder_rect, helper.getView<View>(R.id.iv_cover) as ImageView
            )
            tagImages.clear()
            // A null or empty tag list leaves the list empty, so no tags show; three tag images
            // give three entries.
            if (live.tagImageList != null && !live.tagImageList.isEmpty()) {
                tagImages.addAll(live.tagImageList)
            }
            labelLbv.setData(tagImages)
        }

    }
}
