/*
 * Shows live-time records in the same row layout as the income list. The coins slot shows the
 * duration with its unit, and the remarks slot shows the valid-day count.
 */
package com.brirovio.dd.ui.me.account.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;
import com.brirovio.dd.data.model.LiveTimeRecord;

public class LiveTimeAdapter extends BaseQuickAdapter<LiveTimeRecord, BaseViewHolder> {

    public LiveTimeAdapter() {
        super(R.layout.list_item_live_revenue);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveTimeRecord item) {
        helper.addOnClickListener(R.id.content_ll, R.id.item_search_tv_follow);
        helper.setText(R.id.date_tv, item.getDate() == null ? "" : item.getDate());
        // Duration 90 with unit "min" shows "90min"; a null unit shows just "90".
        helper.setText(R.id.coins_tv, item.getDuration()
                + (item.getTimeUnit() == null ? "" : item.getTimeUnit()));
        // Zero or negative counts display as "0"; a positive count gets a plus sign, so 3 becomes
        // "+3".
        helper.setText(R.id.remarks_tv, item.getValidDate() <= 0 ? "0" : ("+" + item.getValidDate()));
    }

}
