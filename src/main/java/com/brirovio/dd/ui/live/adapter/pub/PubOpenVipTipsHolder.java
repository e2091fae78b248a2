/*
 * Keeps the tips text view bound from item_pub_open_gift_tips_tv_tips, found by ButterKnife once
 * in the constructor, so recycled rows are refilled without another view lookup.
 */
package com.brirovio.dd.ui.live.adapter.pub;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dream.like.lite.R;

public class PubOpenVipTipsHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.item_pub_open_gift_tips_tv_tips)
    AppCompatTextView tipsTv;

    public PubOpenVipTipsHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
