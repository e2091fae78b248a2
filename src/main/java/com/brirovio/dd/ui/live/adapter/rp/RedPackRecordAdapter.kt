/*
 * Shows red-pack history rows in one of two modes, chosen by the type string given when the
 * adapter is built. In the "send_out" mode each row shows a title taken from the record's own type
 * and a received count, and the amount is placed left of that count. In any other mode the title
 * is the sender's name, the count is hidden and the amount is centred vertically.
 */
package com.brirovio.dd.ui.live.adapter.rp

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dream.like.lite.R
import com.brirovio.dd.binding.highlightText
import com.brirovio.dd.data.model.RedPackRecord
import com.brirovio.app.util.TimeUtils

/**
 * The type is fixed for the adapter's lifetime, so one adapter serves one list mode only.
 */
class RedPackRecordAdapter(private val type: String) : BaseQuickAdapter<RedPackRecord, BaseViewHolder>(R.layout.red_pack_record_item_layout) {

    fun getType(): String {
        return type
    }


    override fun convert(helper: BaseViewHolder, item: RedPackRecord?) {
        val tvTitle = helper.getView<AppCompatTextView>(R.id.tv_title)
        val tvTime = helper.getView<AppCompatTextView>(R.id.tv_time)
        val tvDiamonds = helper.getView<AppCompatTextView>(R.id.tv_diamonds)
        val tvReceived = helper.getView<AppCompatTextView>(R.id.tv_received)
        item?.run {
            // The rule is added to the existing layout params object in place, not to a fresh one.
            val lpDiamonds = tvDiamonds.layoutParams as RelativeLayout.LayoutParams
            // The adapter's list type, not the record's own type
            if (TextUtils.equals(this@RedPackRecordAdapter.getType(), "send_out")) {
                lpDiamonds.addRule(RelativeLayout.LEFT_OF, R.id.tv_received)
                tvReceived.visibility = View.VISIBLE
                // Only a record type of exactly "normal" gets the normal title; any other value,
                // including null, gets the full-service title.
                tvTitle.text = if (TextUtils.equals(this.type, "normal")) mContext.resources.getString(R.string.normal_red_envelope) else mContext.resources.getString(R.string.full_service_red_envelope)
                // Gives the sent count as the text to highlight in orange. With 3 of 10 sent the
                // row reads "Already received: 3/10".
                tvReceived.highlightText("Already received: $sentCount/$totalCount", "$sentCount", Color.parseColor("#FF7F06"))

            } else {
                lpDiamonds.addRule(RelativeLayout.CENTER_VERTICAL)
                // INVISIBLE keeps the count's space in the layout, unlike GONE, while hiding it.
                tvReceived.visibility = View.INVISIBLE
                tvTitle.text = fromUser
            }
            // Record times show the date only, with no hour or minute.
            tvTime.text = TimeUtils.formatTime(createTime, "yyyy.MM.dd")
            tvDiamonds.text = "$amount"
        }
    }
}
