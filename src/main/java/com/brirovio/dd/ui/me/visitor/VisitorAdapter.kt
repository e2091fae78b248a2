/*
 * Binds each visitor entry into the footprint item layout: avatar, name, labels, and a time line
 * that joins a relative-day label with the hour and minute.
 */
package com.brirovio.dd.ui.me.visitor

import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dream.like.lite.R
import com.brirovio.dd.binding.loadAvatar
import com.brirovio.dd.data.model.Visitor
import com.brirovio.dd.ui.widget.LabelView
import com.brirovio.app.util.TimeUtils
import java.util.LinkedList

class VisitorAdapter : BaseQuickAdapter<Visitor.VisitorUserBase, BaseViewHolder>(R.layout.footprint_item_content_layout) {
    private val tempList = LinkedList<Any>()

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, base: Visitor.VisitorUserBase?) {
        val ivAvatar = helper.getView<AppCompatImageView>(R.id.iv_avatar)
        val tvName = helper.getView<AppCompatTextView>(R.id.tv_name)
        val labelView = helper.getView<LabelView>(R.id.label_view)
        val tvTime = helper.getView<AppCompatTextView>(R.id.tv_time)
        // The avatar is registered as a child-click target, which is reported through the
        // adapter's child-click callback and not the row click.
        helper.addOnClickListener(R.id.iv_avatar)
        if (base != null) {
            ivAvatar.loadAvatar(mContext, base.avatar)
            tvName.text = base.name
            tempList.clear()
            labelView.setData(base.labelList)
            tvTime.visibility = View.VISIBLE
            // The pattern "HH:mm" gives 24-hour time, so a visit at 9:05 PM ends in "21:05" after
            // the day label and a space.
            tvTime.text = TimeUtils.formatRelativeDay(base.time) + " " + TimeUtils.formatTime(base.time, "HH:mm")
        }
    }
}
