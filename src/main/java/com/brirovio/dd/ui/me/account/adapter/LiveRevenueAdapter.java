/*
 * Shows income records in list_item_live_revenue rows: date, income and remark, with a null date
 * or remark displayed as empty text.
 */
package com.brirovio.dd.ui.me.account.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;
import com.brirovio.dd.data.model.LiveIncomeRecord;

public class LiveRevenueAdapter extends BaseQuickAdapter<LiveIncomeRecord, BaseViewHolder> {

    public LiveRevenueAdapter() {
        super(R.layout.list_item_live_revenue);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveIncomeRecord item) {
        // Registers these child ids so taps on them go to the adapter's child-click listener
        // instead of only the row click.
        helper.addOnClickListener(R.id.content_ll, R.id.item_search_tv_follow);
        helper.setText(R.id.date_tv, item.getDate() == null ? "" : item.getDate());
        // Concatenating with an empty string turns the numeric income into text.
        helper.setText(R.id.coins_tv, "" + item.getIncome());
        helper.setText(R.id.remarks_tv, item.getRemark() == null ? "" : item.getRemark());
    }

}
