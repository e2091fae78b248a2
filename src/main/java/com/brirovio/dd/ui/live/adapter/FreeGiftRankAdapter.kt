/*
 * Binds rows of a free-gift ranking. Each row gets a rank number, an avatar, a name, labels and a
 * compact score. The top three adapter positions get their own backgrounds. A shared tag bitmap is
 * drawn on every row, and an animated avatar ring is loaded when the entry has a jump URL.
 */
package com.brirovio.dd.ui.live.adapter

import android.graphics.Bitmap
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dream.like.lite.R
import com.opensource.svgaplayer.SVGAImageView
import com.brirovio.app.util.LiveDrawables
import com.brirovio.app.util.TextFormatUtils
import com.brirovio.dd.data.model.FreeGiftRank
import com.brirovio.dd.loader.GlideImageUtils
import com.brirovio.dd.ui.widget.LabelView

class FreeGiftRankAdapter : BaseQuickAdapter<FreeGiftRank, BaseViewHolder>(R.layout.item_free_gift_rank_layout) {

    /**
     * Fetched once, on the first bind, then reused for every row.
     */
    private val lazyBitmap: Lazy<Bitmap?> = lazy { LiveDrawables.instance.getFreeGiftBitmap() }

    /**
     * Chooses the style from adapter position, not from the item's rank field. Each branch sets
     * both views, so a recycled row never keeps top-three styling.
     */
    private fun setRankBackground(helper: BaseViewHolder, root: RelativeLayout, tvRank: AppCompatTextView) {
        when (helper.adapterPosition) {
            0 -> {
                root.setBackgroundResource(R.drawable.bg_rank1)
                tvRank.setBackgroundResource(R.drawable.bg_rank1_num)
            }
            1 -> {
                root.setBackgroundResource(R.drawable.bg_rank2)
                tvRank.setBackgroundResource(R.drawable.bg_rank2_num)
            }
            2 -> {
                root.setBackgroundResource(R.drawable.bg_rank3)
                tvRank.setBackgroundResource(R.drawable.bg_rank3_num)
            }
            else -> {
                root.setBackgroundResource(R.drawable.bg_rank_item)
                tvRank.setBackgroundResource(R.drawable.shape_round_faf9fc_r16)
            }
        }
    }


    override fun convert(helper: BaseViewHolder, item: FreeGiftRank?) {

        val root: RelativeLayout = helper.getView(R.id.root_view)
        val tvRank: AppCompatTextView = helper.getView(R.id.tv_rank)
        val ivAvatar: AppCompatImageView = helper.getView(R.id.iv_avatar)
        val sivAvatar: SVGAImageView = helper.getView(R.id.siv_avatar)
        val tvName: AppCompatTextView = helper.getView(R.id.tv_name)
        val labelView: LabelView = helper.getView(R.id.label)
        val tvCount: AppCompatTextView = helper.getView(R.id.tv_count)
        val ivTag: AppCompatImageView = helper.getView(R.id.iv_tag)

        // Set before the null check, so a null item still shows the tag.
        ivTag.setImageBitmap(lazyBitmap.value)
        item?.run {
            tvRank.text = rank.toString()
            setRankBackground(helper, root, tvRank)
            GlideImageUtils.loadWithPlaceholders(mContext, user.avatar, R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, ivAvatar)
            tvName.text = user.name
            labelView.setData(user.labelList)
            // The score goes through the compact number formatter instead of being shown raw.
            tvCount.text = TextFormatUtils.formatCompactNumber(score)

            // A null or blank jumpUrl hides the SVGA view and stops its animation. Otherwise the
            // bundled living_avatar animation is loaded into it.
            if (jumpUrl.isNullOrBlank()) {
                sivAvatar.visibility = View.GONE
                sivAvatar.stopAnimation()
            } else {
                GlideImageUtils.loadSvga("svga/living_avatar.svga", sivAvatar, null)
            }

        }

    }


}
