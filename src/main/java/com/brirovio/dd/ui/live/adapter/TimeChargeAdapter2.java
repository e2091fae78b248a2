/*
 * Shows a list of TimeCharge prices, each row displaying the price as text and marking its root
 * frame selected when the charge is checked, while getCheckedCharge scans the same data for the
 * first checked charge.
 */
package com.brirovio.dd.ui.live.adapter;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;
import com.brirovio.dd.data.model.TimeCharge;

public class TimeChargeAdapter2 extends BaseQuickAdapter<TimeCharge,BaseViewHolder> {

    public TimeChargeAdapter2() {
        super(R.layout.item_time_charge2);
    }
    @Override
    protected void convert(@NonNull BaseViewHolder holder, TimeCharge timeCharge) {
        AppCompatTextView tvTimeCharge = holder.getView(R.id.item_time_charge_tv_time_charge);
        FrameLayout flRoot = holder.getView(R.id.fl_root);
        // The selected state is set on every bind, so a recycled row never keeps the previous
        // item's highlight.
        flRoot.setSelected(timeCharge.checked());

        tvTimeCharge.setText(String.valueOf(timeCharge.getPrice()));
    }
    public TimeCharge getCheckedCharge() {
        for (TimeCharge charge : getData()) {
            if (charge.checked()) {
                return charge;
            }
        }

        // Null when no charge in the data is checked, including when the list is empty, so callers
        // must handle null.
        return null;
    }
}
