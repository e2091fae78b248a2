/*
 * Draws each filter row with a name, a sample image and a check mark. A selected filter gets a
 * check, white bold text; others get faded white normal text.
 */
package com.brirovio.dd.ui.live.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;
import com.faceunity.entity.Filter;

public class FilterAdapter extends BaseQuickAdapter<Filter, BaseViewHolder> {
    public FilterAdapter() {
        super(R.layout.item_filter);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Filter item) {
        // isSelected() drives both the check mark and the name style, so the two always agree.
        helper.setVisible(R.id.item_filter_iv_checked, item.isSelected());
        helper.setText(R.id.item_filter_tv_name, item.getDescRes());
        TextView textView = helper.getView(R.id.item_filter_tv_name);
        if (item.isSelected()) {
            textView.setTextColor(mContext.getResources().getColor(R.color.white));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            // The color is white with alpha 0x88, about 53% opacity, so unselected names look
            // dimmer than the selected one.
            textView.setTextColor(Color.parseColor("#88FFFFFF"));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        // Each row shows the filter's icon resource as its sample picture.
        helper.setImageResource(R.id.item_filter_iv_sample, item.getIconRes());
    }
}
