/*
 * Binds ranking rows with a rank number, avatar, name, labels and a compacted count, and gives the
 * first three positions their own backgrounds. convert fills the views from the item and passes
 * the styling to setRankBackground.
 */
package com.brirovio.dd.ui.live.adapter

import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dream.like.lite.R
import com.brirovio.dd.data.model.RankHotList
import com.brirovio.dd.loader.GlideImageUtils
import com.brirovio.dd.ui.widget.LabelView
import com.brirovio.app.util.TextFormatUtils

class RankHotAdapter : BaseQuickAdapter<RankHotList, BaseViewHolder>(R.layout.item_hot_rank_layout) {

    private fun setRankBackground(
        helper: BaseViewHolder,
        rootView: RelativeLayout,
        tvRank: AppCompatTextView
    ) {
        // Styling follows the adapter position, not item.rank, so the list must be in rank order
        // for the top-three drawables to match the numbers shown. For example, position 0 gets
        // bg_rank1 whatever its rank is.
        when (helper.adapterPosition) {
            0 -> {
                rootView.setBackgroundResource(R.drawable.bg_rank1)
                tvRank.setBackgroundResource(R.drawable.bg_rank1_num)
            }

            1 -> {
                rootView.setBackgroundResource(R.drawable.bg_rank2)
                tvRank.setBackgroundResource(R.drawable.bg_rank2_num)
                }

            2 -> {
                rootView.setBackgroundResource(R.drawable.bg_rank3)
                tvRank.setBackgroundResource(R.drawable.bg_rank3_num)
                }

            else -> {
                // The default branch also resets recycled holders that earlier showed a top-three
                // background.
                rootView.setBackgroundResource(R.drawable.bg_rank_item)
                tvRank.setBackgroundResource(R.drawable.shape_round_faf9fc_r16)
            }
        }
    }
    override fun convert(helper: BaseViewHolder, item: RankHotList?) {
        val rootView = helper.getView<RelativeLayout>(R.id.root_view)
        val tvRank = helper.getView<AppCompatTextView>(R.id.tv_rank)
        val ivAvatar = helper.getView<AppCompatImageView>(R.id.iv_avatar)
        val tvName = helper.getView<AppCompatTextView>(R.id.tv_name)
        val label = helper.getView<LabelView>(R.id.label)
        val tvCount = helper.getView<AppCompatTextView>(R.id.tv_count)
        // A null item leaves the recycled views as they were previously bound.
        item?.also {
            tvRank.text = it.rank.toString()
            setRankBackground(helper, rootView, tvRank)
            GlideImageUtils.loadWithPlaceholders(mContext, it.user.avatar, R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, ivAvatar)
            tvName.text = it.user.name
            label.setData(it.user.labelList)
            tvCount.text = TextFormatUtils.formatCompactNumber(it.count)
        }
    }
}
