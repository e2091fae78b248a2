/*
 * Binds one entry of the live "more" menu: an icon with a selected state, a name that is a
 * resource id or text, and a reminder badge.
 */
package com.brirovio.dd.ui.live.adapter

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dream.like.lite.R
import com.brirovio.dd.ui.live.dialog.LiveMoreDialog

class LiveMoreItemAdapter : BaseQuickAdapter<LiveMoreDialog.Item, BaseViewHolder>(R.layout.live_more_item_layout) {
    override fun convert(helper: BaseViewHolder, item: LiveMoreDialog.Item?) {
        item?.run {

            val ivIcon = helper.getView<AppCompatImageView>(R.id.iv_icon)
            ivIcon.setImageResource(this.icon)
            ivIcon.isSelected = this.selected

            val tvName = helper.getView<TextView>(R.id.tv_name)
            if (this.name is Int) {
                tvName.setText(this.name)
            } else {
                tvName.text = this.name as CharSequence
            }

            val viewPoint = helper.getView<AppCompatTextView>(R.id.view_point)
            // INVISIBLE instead of GONE keeps the badge's space, so the layout does not shift when
            // the count reaches zero.
            if (remind > 0) {
                viewPoint.visibility = View.VISIBLE
            } else {
                viewPoint.visibility = View.INVISIBLE
            }

            // Caps the badge text: 150 shows "99+", 5 shows "5", and 0 sets "0" on a badge that is
            // already hidden.
            if (remind > 99) {
                viewPoint.text = "99+"
            } else {
                viewPoint.text = remind.toString()
            }

        }
    }

}
