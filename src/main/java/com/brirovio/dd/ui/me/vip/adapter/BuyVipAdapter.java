/*
 * Shows VIP purchase options as rows of days and price, and keeps at most one selected through
 * each item's own select flag. A tap updates the flags and redraws the list. The two getters scan
 * those flags to report the choice.
 */
package com.brirovio.dd.ui.me.vip.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;
import com.brirovio.dd.data.model.OpenVip;

import java.util.List;

public class BuyVipAdapter extends BaseQuickAdapter<OpenVip, BaseViewHolder> {

    public BuyVipAdapter(@Nullable List<OpenVip> data) {
        super(R.layout.item_open_vip, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, OpenVip item) {
        helper.setText(R.id.tv_days, String.format(mContext.getString(R.string.days), item.getDays()));
        helper.setText(R.id.tv_price, String.valueOf(item.getPrice()));
        LinearLayout view = helper.getView(R.id.ll_open_vip_root);
        view.setSelected(item.isSelect());
        // A new listener is set at each bind, so it always acts on the item this row now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single selection: select this item and clear all others
                if (!item.isSelect()) {
                    item.setSelect(true);
                    for (int i = 0; i < getData().size(); i++) {
                        if (item != getItem(i)) {
                            getItem(i).setSelect(false);
                        }
                    }
                    // Redraws every row so the cleared rows lose their selected look as well.
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Returns the first selected option, or null when none is selected, such as before any tap.
     */
    public OpenVip getSelectedItem() {
        for (int i = 0; i < getData().size(); i++) {
            if (getItem(i).isSelect()) {
                return getItem(i);
            }
        }
        return null;
    }

    /**
     * Same scan as getSelectedItem, giving -1 when nothing is selected.
     */
    public int getSelectedPosition() {
        for (int i = 0; i < getData().size(); i++) {
            if (getItem(i).isSelect()) {
                return i;
            }
        }
        return -1;
    }
}
