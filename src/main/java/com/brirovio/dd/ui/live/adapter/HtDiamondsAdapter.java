/*
 * Shows a row of integer values for selection, highlighting the row whose position equals
 * selectedIndex. Changing the selection rebinds every row.
 */
package com.brirovio.dd.ui.live.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;

public class HtDiamondsAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    /**
     * Starts at 0, so the first value is highlighted until a caller picks another one.
     */
    private int selectedIndex = 0;

    public HtDiamondsAdapter() {
        super(R.layout.item_happy_time_select);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final Integer item) {
        // indexOf finds the first equal value, so duplicate values share that index: with [10, 20,
        // 10] and selection 0, both 10s appear selected.
        int index = mData.indexOf(item);
        AppCompatTextView tv = helper.getView(R.id.item_tv);
        tv.setSelected(selectedIndex == index);
        tv.setText(String.valueOf(item));
    }
}
