/*
 * Binds items the user owns in the backpack list. Each row shows a quality background, preview,
 * name and a level badge, picked in the order noble, then VIP, then quality. bindExpireState
 * compares the expiry time with the current clock to choose between an enable switch with a
 * highlighted "valid until" date, and an expired or sold-out label with an optional obtain button.
 * Clicks on the preview, the obtain label and the switch go to the adapter's child click listener.
 */
package com.brirovio.dd.ui.me.dressup.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.Switch
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dream.like.lite.R
import com.brirovio.dd.data.model.DressUpList
import com.brirovio.dd.loader.GlideImageUtils
import com.brirovio.app.util.LiveDrawables
import com.brirovio.app.util.TimeUtils

class DressUpBackpackAdapter : BaseQuickAdapter<DressUpList, BaseViewHolder>(R.layout.dress_up_backpack_item_layout) {

    override fun convert(helper: BaseViewHolder, item: DressUpList?) {
        val previewContainer: FrameLayout = helper.getView(R.id.preview_container)
        val ivPreview: AppCompatImageView = helper.getView(R.id.iv_preview)
        val ivLevel: AppCompatImageView = helper.getView(R.id.iv_level)
        val tvName: AppCompatTextView = helper.getView(R.id.tv_name)
        val tvExpireTiem: AppCompatTextView = helper.getView(R.id.tv_expire_time)
        val switchBtn: Switch = helper.getView(R.id.switch_btn)
        val tvObtain: AppCompatTextView = helper.getView(R.id.tv_obtain)

        // Registers the three child views on every bind, so whoever sets the child click listener
        // gets taps from any of them.
        helper.addOnClickListener(R.id.preview_container, R.id.tv_obtain, R.id.switch_btn)

        // A null item leaves the row's views as they were.
        if (item != null) {
            previewContainer.setBackgroundResource(LiveDrawables.getDressUpQualityBg(item.quality))
            GlideImageUtils.loadInto(mContext, item.iconUrl, ivPreview)
            tvName.text = item.getName()
            bindExpireState(item, tvExpireTiem, switchBtn, tvObtain)

            // Noble takes priority over VIP, and VIP over the quality icon, so an item with both
            // codes above zero shows the noble badge.
            if (item.codeForNoble > 0) {
                ivLevel.setImageResource(R.drawable.ic_dressup_noble)
            } else if (item.codeForVip > 0) {
                ivLevel.setImageResource(R.drawable.ic_car_vip)
            } else {
                ivLevel.setImageResource(LiveDrawables.getDressUpQualityIcon(item.quality))
            }
        }
    }

    /**
     * The item counts as expired when its expiry time in milliseconds is at or before now. For
     * example, an expiry 1000 ms in the past gives a difference of -1000, which counts as expired.
     */
    private fun bindExpireState(
        item: DressUpList,
        tvExpireTime: AppCompatTextView?,
        switchBtn: Switch?,
        tvObtain: AppCompatTextView?
    ) {
        // 按当前时间判断是否已过期
        val expireTime = item.getExpireTime()
        val isExpired = (expireTime - System.currentTimeMillis()) <= 0
        // A selected item keeps its switch checked and enabled. An unselected one is enabled only
        // while it is unexpired, though expired rows hide the switch anyway.
        if (item.isSelected()) {
            switchBtn?.setChecked(true)
            switchBtn?.setEnabled(true)
        } else {
            switchBtn?.setChecked(false)
            switchBtn?.setEnabled(!isExpired)
        }

        if (isExpired) {
            tvExpireTime?.setTextColor(Color.parseColor("#FF4E83"))
            switchBtn?.visibility = View.GONE

            // The expired or sold-out text is set inside this block, so without an obtain view the
            // expire label keeps its old text. isValid chooses between showing "expired" with the
            // obtain button and showing "sold out" without it.
            tvObtain?.let {
                if (item.isValid()) {
                    tvExpireTime?.text = mContext.resources.getString(R.string.expired)
                    tvObtain.visibility = View.VISIBLE
                } else {
                    tvExpireTime?.text = mContext.resources.getString(R.string.sold_out)
                    tvObtain.visibility = View.GONE
                }
            }
        } else {
            // For an unexpired item: grey text showing the formatted date, the switch visible and
            // the obtain button hidden.
            tvExpireTime?.setTextColor(Color.parseColor("#8F8B99"))
            tvExpireTime?.text = formatExpireTime(expireTime)
            switchBtn?.visibility = View.VISIBLE
            tvObtain?.visibility = View.GONE
        }
    }

    /**
     * Formats the date as yyyy.MM.dd, inserts it into the template and colours the trailing
     * characters of the result.
     */
    private fun formatExpireTime(expireTime: Long): SpannableString {
        val expireTimeStr = TimeUtils.formatTime(expireTime, "yyyy.MM.dd")
        val fullText = String.format(
            mContext.resources.getString(R.string.car_valid_time_tips),
            expireTimeStr
        )
        val spannableString = SpannableString(fullText)
        val highlightColor = Color.parseColor("#FFA800")
        // The span covers the last date-length characters, so it assumes the placeholder ends the
        // template. For example, with 30 characters of text and a 10-character date, the range is
        // 20 to 30.
        val start = spannableString.length - expireTimeStr.length
        spannableString.setSpan(
            ForegroundColorSpan(highlightColor),
            start,
            spannableString.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        return spannableString
    }
}
