/*
 * Shows live tags for selection, with each tag's checked flag driving both the row's selected
 * state and the visibility of its check mark.
 */
package com.brirovio.dd.ui.live.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;
import com.brirovio.dd.data.model.LiveTag;

public class SelectTagAdapter extends BaseQuickAdapter<LiveTag, BaseViewHolder> {

    public SelectTagAdapter() {
        super(R.layout.item_select_tag);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final LiveTag item) {
        RelativeLayout rootView = helper.getView(R.id.root_view);
        AppCompatTextView tvTag = helper.getView(R.id.tv_tag);
        AppCompatImageView ivSelect = helper.getView(R.id.iv_select);

        tvTag.setText(item.getName());
        // Selection is read from the item on every bind, so toggling a tag means changing its
        // checked flag and then notifying the adapter.
        rootView.setSelected(item.checked());
        ivSelect.setVisibility(item.checked() ? View.VISIBLE : View.GONE);
    }
}
