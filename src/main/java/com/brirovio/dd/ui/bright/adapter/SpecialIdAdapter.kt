/*
 * Binds SpecialNumber items to list rows that show a bright id view, a use-state switch and the
 * remaining validity. convert fills each row from one item. updateUseState changes the data's use
 * flags and redraws every row. A validity more than ten years ahead is shown as ∞.
 */
package com.brirovio.dd.ui.bright.adapter

import android.graphics.Color
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dream.like.lite.R
import com.brirovio.dd.data.model.SpecialNumber
import com.brirovio.dd.ui.widget.BrightIdView
import com.brirovio.app.util.SpanUtils
import com.brirovio.app.util.TimeUtils
import java.util.Calendar
import java.util.Date

class SpecialIdAdapter : BaseQuickAdapter<SpecialNumber, BaseViewHolder>(R.layout.special_id_item_layout) {

    override fun convert(helper: BaseViewHolder, number: SpecialNumber?) {
        val tvId = helper.getView<AppCompatTextView>(R.id.tv_id)
        val brightIdView = helper.getView<BrightIdView>(R.id.id_view)
        val tvTime: TextView = helper.getView<AppCompatTextView>(R.id.tv_time)
        val idBtn = helper.getView<Switch>(R.id.id_btn)
        // Registered before the null check, so the switch reports clicks even on rows whose item
        // is null.
        helper.addOnClickListener(R.id.id_btn)
        number?.let {

            val id = number.id.toString()
            val type = number.type
            val resource = number.resource
            val validTime = number.validTime

            brightIdView.showBright(type, id, resource, false)
            idBtn.isChecked = number.useState
            // For example, a validTime two days ahead formats 172800000 ms. A validTime in the
            // past passes a negative difference.
            val remainingTime =
                if (isUnlimitedTime(validTime)) "∞" else TimeUtils.formatDaysHours(validTime - System.currentTimeMillis())
            tvTime.text = buildRemainingText(remainingTime)

        }
    }

    /**
     * 判断是否无限时间
     */
    private fun isUnlimitedTime(validTime: Long): Boolean {
        // The ten-year limit is measured from the current time on each call.
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        calendar.add(Calendar.YEAR, 10)
        return validTime > calendar.time.time
    }

    /**
     * 更新Id 使用状态
     */
    fun updateUseState(type: String) {
        // Every item whose type equals the argument becomes in use, so several can be on at once.
        // If no item matches, all are switched off.
        for (i in 0 until data.size) {
            val itemType= data[i].type
            data[i].useState = (itemType == type)
        }
        notifyDataSetChanged()
    }

    private fun buildRemainingText(time: String): CharSequence {
        // Adds a full-width colon after the string resource, and the time is the part passed for
        // colouring.
        val text = String.format(mContext.getString(R.string.time_remaining) + "： %s", time)
        return SpanUtils.colorSpan(text, time, Color.parseColor("#FF4E83"))
    }

}
