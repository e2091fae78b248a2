/*
 * Caches the views of one gift row from the other user, so the adapter can fill recycled rows
 * without further lookups.
 */
package com.brirovio.dd.ui.msg.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dream.like.lite.R;

/**
 * Gift row received from the other user: gift icon, text, avatar and time.
 */
public class ChatGiftOthersViewHolder extends RecyclerView.ViewHolder {
    /**
     * ButterKnife.bind fills the fields declared below. They have no initialisers, so they keep
     * the bound views even though they are declared after the constructor.
     */
    public ChatGiftOthersViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @BindView(R.id.item_chat_gift_others_cl_root)
    ConstraintLayout rootCl;

    @BindView(R.id.item_chat_gift_others_tv_time)
    AppCompatTextView timeTv;

    @BindView(R.id.item_chat_gift_others_tv_content)
    AppCompatTextView contentTv;

    @BindView(R.id.item_chat_gift_others_iv_gift)
    AppCompatImageView giftIv;

    @BindView(R.id.item_chat_gift_others_iv_avatar)
    AppCompatImageView avatarIv;
}
