/*
 * Binds each custom-title purchase record to a list row: the title drawn in a CustomerTitleView at
 * size 10, a label quoting the title in brackets, and the record's time formatted by TimeUtils.
 */
package com.brirovio.dd.ui.me.noble.adapter

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dream.like.lite.R
import com.brirovio.dd.data.model.NobleTitleRecord
import com.brirovio.dd.ui.widget.CustomerTitleView
import com.brirovio.dd.ui.widget.GradientTextView
import com.brirovio.app.util.TimeUtils

class CustomTitleRecordAdapter : BaseQuickAdapter<NobleTitleRecord, BaseViewHolder>(R.layout.custom_title_record_item_layout) {

    override fun convert(helper: BaseViewHolder, record: NobleTitleRecord?) {
        val customTitle = helper.getView<CustomerTitleView>(R.id.custom_title)
        val tvTitle = helper.getView<GradientTextView>(R.id.tv_title)
        val tvTime = helper.getView<AppCompatTextView>(R.id.tv_time)
        // A null record leaves the recycled row's views showing whatever they held before.
        record?.let {
            customTitle.setText(it.title)
            customTitle.setTextSize(10f)
            tvTitle.text = "Title copy [${it.title}]"
            tvTime.text = TimeUtils.formatDateTime(it.time)
        }
    }
}
