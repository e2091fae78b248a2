/*
 * Binds each ChargeRecord into a history row that shows the amount, the price with its unit, the
 * time in the device locale, and a status label whose text and color depend on the record's state.
 */
package com.brirovio.dd.ui.me.wallet.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;
import com.brirovio.dd.data.model.ChargeRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ChargeRecordAdapter extends BaseQuickAdapter<ChargeRecord, BaseViewHolder> {

    public ChargeRecordAdapter() {
        super(R.layout.item_charge_record);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ChargeRecord item) {
        AppCompatTextView amountTv = helper.getView(R.id.charge_amount_tv);
        AppCompatTextView priceTv = helper.getView(R.id.charge_price_tv);
        AppCompatTextView timeTv = helper.getView(R.id.charge_time_tv);
        AppCompatTextView stateTv = helper.getView(R.id.charge_status_tv);
        amountTv.setText(String.valueOf(item.getAmount()));
        priceTv.setText(item.getPriceUnit() + " " + item.getPrice());
        // Formatting uses the configuration locale, and getTime is read as milliseconds since the
        // epoch by the Date constructor.
        Locale locale = mContext.getResources().getConfiguration().locale;
        timeTv.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", locale).format(new Date(item.getTime())));

        // Matching ignores case, and both "Waiting" and "Wating" map to the waiting label; any
        // other or null state clears the text and leaves the text color as the reused view last
        // had it.
        if ("Failed".equalsIgnoreCase(item.getState())) {
            stateTv.setText(R.string.charge_failed);
            stateTv.setTextColor(mContext.getResources().getColor(R.color.t_FF4E83));
        } else if ("Waiting".equalsIgnoreCase(item.getState()) || "Wating".equalsIgnoreCase(item.getState())) {
            stateTv.setText(R.string.charge_wait);
            stateTv.setTextColor(mContext.getResources().getColor(R.color.t_262529));
        } else if ("Success".equalsIgnoreCase(item.getState())) {
            stateTv.setText(R.string.charge_succeed);
            stateTv.setTextColor(mContext.getResources().getColor(R.color.t_29E694));
        } else {
            stateTv.setText("");
        }
    }
}
