/*
 * Keeps the wish tip row's text view, bound by ButterKnife once in the constructor, so the adapter
 * refills recycled rows without looking the view up again.
 */
package com.brirovio.dd.ui.live.adapter.pub;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dream.like.lite.R;

public class PubWishTipHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.item_pub_wish_tv_tips)
    AppCompatTextView tipsTv;

    public PubWishTipHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
