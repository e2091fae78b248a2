/*
 * Shows a list of integer durations for selection, with an "s" suffix, and highlights the row at
 * selectedIndex. Changing the selection rebinds every row.
 */
package com.brirovio.dd.ui.live.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;

public class HtTimeAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    private int selectedIndex = 0;

    public HtTimeAdapter() {
        super(R.layout.item_happy_time_select);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final Integer item) {
        // Selection is matched by the first index of an equal value, so repeated durations share
        // that index.
        int index = mData.indexOf(item);
        AppCompatTextView tv = helper.getView(R.id.item_tv);
        // Clears any compound drawables on the shared item layout so that only the text shows.
        tv.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        tv.setSelected(index == selectedIndex);
        tv.setText(item + "s");
    }
}
