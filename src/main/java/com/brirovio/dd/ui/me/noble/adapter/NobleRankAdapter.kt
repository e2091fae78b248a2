/*
 * Fills one ranking row per user with rank, avatar, name, level image and a diamond gap figure.
 * The gap for row 0 uses the separately stored thirdRank, so setThirdRank is expected to run
 * before the list binds; later rows compare against the previous entry in mData.
 */
package com.brirovio.dd.ui.me.noble.adapter

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dream.like.lite.R
import com.brirovio.dd.binding.loadAvatar
import com.brirovio.dd.binding.loadImage
import com.brirovio.dd.data.model.NobleRankUser
import com.brirovio.app.util.TextFormatUtils

class NobleRankAdapter : BaseQuickAdapter<NobleRankUser, BaseViewHolder>(R.layout.noble_rank_item_layout) {

    private var thirdRank: NobleRankUser? = null

    override fun convert(helper: BaseViewHolder, user: NobleRankUser?) {
        val tvCount = helper.getView<AppCompatTextView>(R.id.tv_count)
        val ivAvatar = helper.getView<AppCompatImageView>(R.id.iv_avatar)
        val tvName = helper.getView<AppCompatTextView>(R.id.tv_name)
        val tvDiamond = helper.getView<AppCompatTextView>(R.id.tv_diamond)
        val ivLevel = helper.getView<AppCompatImageView>(R.id.iv_level)
        user?.let {
            tvCount.text = it.rank
            ivAvatar.loadAvatar(mContext, it.head)
            tvName.text = it.name
            // Example for later rows: if the row above has 500 and this user 480, the text is 20;
            // equal values of 500 and 500 give 0, which is raised to 1.
            if (helper.adapterPosition == 0) {
                // The top row shows thirdRank's value minus this user's, with no lower floor.
                tvDiamond.text = TextFormatUtils.formatCompactNumber(thirdRank!!.value - it.value)
            } else {
                // Distance to the user ranked directly above, at least 1
                tvDiamond.text = TextFormatUtils.formatCompactNumber((mData[helper.adapterPosition - 1].value - it.value).coerceAtLeast(1L))
            }
            // The diamond icon goes on the left and the distance icon on the right; 0 means no top
            // or bottom drawable.
            tvDiamond.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_noble_diamond, 0, R.drawable.ic_noble_rank_distance, 0)
            ivLevel.loadImage(mContext, it.label)
        }
    }

    fun setThirdRank(thirdRank: NobleRankUser) {
        this.thirdRank = thirdRank
    }
}
