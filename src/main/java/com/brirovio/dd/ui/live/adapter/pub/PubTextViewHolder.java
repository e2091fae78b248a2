/*
 * Keeps the pub text row's PubTextView, found by ButterKnife once in the constructor, so the
 * adapter can rebind recycled rows without another view lookup.
 */
package com.brirovio.dd.ui.live.adapter.pub;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dream.like.lite.R;
import com.brirovio.dd.ui.widget.pub.PubTextView;

public class PubTextViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.item_pub_text_tv_text)
    PubTextView textTv;

    public PubTextViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
