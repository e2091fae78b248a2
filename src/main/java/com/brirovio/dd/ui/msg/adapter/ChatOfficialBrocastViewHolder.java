/*
 * Caches the views of one official broadcast row, so the adapter can refill recycled rows without
 * looking views up again.
 */
package com.brirovio.dd.ui.msg.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dream.like.lite.R;

/**
 * Official broadcast row: the anchor's avatar and the broadcast text.
 */
public class ChatOfficialBrocastViewHolder extends RecyclerView.ViewHolder {
    /**
     * ButterKnife.bind fills the fields below; having no initialisers, they keep the bound views
     * although declared after the constructor.
     */
    public ChatOfficialBrocastViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @BindView(R.id.item_chat_official_brocast_rl_root)
    RelativeLayout rootRl;

    @BindView(R.id.item_chat_official_brocast_tv_time)
    AppCompatTextView timeTv;

    @BindView(R.id.item_chat_official_brocast_iv_anchor_avatar)
    AppCompatImageView anchorAvatarIv;

    @BindView(R.id.item_chat_official_brocast_tv_text)
    AppCompatTextView textTv;
}
