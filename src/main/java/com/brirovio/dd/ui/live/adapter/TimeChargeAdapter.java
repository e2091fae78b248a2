/*
 * Shows time-based price options, marking the checked one as selected. It also lets callers read
 * the checked option or test whether one exists.
 */
package com.brirovio.dd.ui.live.adapter;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;
import com.brirovio.dd.data.model.TimeCharge;

public class TimeChargeAdapter extends BaseQuickAdapter<TimeCharge, BaseViewHolder> {

    public TimeChargeAdapter() {
        super(R.layout.item_time_charge);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final TimeCharge item) {
        AppCompatTextView tvTimeCharge = helper.getView(R.id.item_time_charge_tv_time_charge);
        FrameLayout rlRoot = helper.getView(R.id.fl_root);
        rlRoot.setSelected(item.checked());
        // Only the price is shown, as plain digits.
        tvTimeCharge.setText(String.valueOf(item.getPrice()));
    }

    /**
     * Returns the first checked option in list order, or null when none is checked or the list is
     * empty.
     */
    public TimeCharge getChecked(){
        for (TimeCharge timeCharge : getData()) {
            if(timeCharge.checked()){
                return timeCharge;
            }
        }
        return null;
    }

    /**
     * Walks the list the same way as getChecked, and answers true exactly when getChecked would
     * return non-null.
     */
    public boolean hasChecked() {
        for (TimeCharge timeCharge : getData()) {
            if(timeCharge.checked()){
                return true;
            }
        }
        return false;
    }
}
