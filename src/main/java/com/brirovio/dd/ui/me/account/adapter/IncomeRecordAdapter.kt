/*
 * Binds each income record into a row, showing its source type, its date and its amount with a
 * plus sign in front.
 */
package com.brirovio.dd.ui.me.account.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dream.like.lite.R
import com.brirovio.dd.data.model.LiveDataBonus

class IncomeRecordAdapter :
    BaseQuickAdapter<LiveDataBonus, BaseViewHolder>(R.layout.income_record_item_layout) {
    override fun convert(helper: BaseViewHolder, item: LiveDataBonus?) {
        // A null item leaves the recycled row's views showing whatever they held before.
        item?.apply {
            helper.setText(R.id.tv_title, fromType)
                .setText(R.id.tv_time, date)
                .setText(R.id.tv_income, "+$amount")
        }
    }
}
