/*
 * Caches the views of one image row from the other user, so the adapter can fill recycled rows
 * without lookups.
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
 * Image row received from the other user.
 */
public class ChatImgOthersViewHolder extends RecyclerView.ViewHolder {
    /**
     * ButterKnife.bind fills the fields below; without initialisers, they keep the bound views
     * although declared after the constructor.
     */
    public ChatImgOthersViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @BindView(R.id.item_chat_img_others_rl_root)
    RelativeLayout rootRl;

    @BindView(R.id.item_chat_img_others_tv_time)
    AppCompatTextView timeTv;

    @BindView(R.id.item_chat_img_others_iv_avatar)
    AppCompatImageView avatarIv;

    @BindView(R.id.item_chat_img_others_iv_img)
    AppCompatImageView imgIv;
}
