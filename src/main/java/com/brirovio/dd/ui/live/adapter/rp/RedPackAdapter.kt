/*
 * Fills each row of a red-pack claim list with the claimer's avatar, name, claim time, amount and
 * a best-luck tag. It also hides the divider under the last row, so only the rows between items
 * show a line.
 */
package com.brirovio.dd.ui.live.adapter.rp

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dream.like.lite.R
import com.brirovio.dd.binding.loadAvatar
import com.brirovio.dd.data.model.RedPackDetailList
import com.brirovio.app.util.TimeUtils

class RedPackAdapter : BaseQuickAdapter<RedPackDetailList, BaseViewHolder>(R.layout.red_pack_received_item_layout) {

    override fun convert(helper: BaseViewHolder, item: RedPackDetailList?) {
        val ivAvatar = helper.getView<AppCompatImageView>(R.id.iv_avatar)
        val tvName = helper.getView<AppCompatTextView>(R.id.tv_name)
        val tvLuck = helper.getView<AppCompatTextView>(R.id.tv_luck)
        val tvTime = helper.getView<AppCompatTextView>(R.id.tv_time)
        val tvDiamonds = helper.getView<AppCompatTextView>(R.id.tv_diamonds)
        val viewLine = helper.getView<View>(R.id.view_line)
        // A null item skips all text and image binding, so a recycled row keeps whatever it showed
        // before. The divider is still set below.
        item?.run {
            ivAvatar.loadAvatar(mContext, head)
            tvName.text = name
            // Shows the claim time to the minute, for example 2024.05.01 18:30.
            tvTime.text = TimeUtils.formatTime(time, "yyyy.MM.dd HH:mm")
            tvDiamonds.text = "$amount"
            tvLuck.visibility = if (isBest) View.VISIBLE else View.GONE
        }

        // The divider is hidden only when the row position is the last index. With 5 items the row
        // at position 4 has no line and rows 0 to 3 show one.
        viewLine.visibility = if (helper.adapterPosition == data.size - 1) View.GONE else View.VISIBLE
    }
}
