/*
 * Caches the views of one self-sent image row, so the adapter can refill recycled rows without
 * looking views up again.
 */
package com.brirovio.dd.ui.msg.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dream.like.lite.R;

/**
 * Self-sent image row: the ChatImgOthersViewHolder views plus upload progress and error views.
 */
public class ChatImgSelfViewHolder extends RecyclerView.ViewHolder {
    /**
     * ButterKnife.bind fills the fields below; they have no initialisers, so the bound views stay
     * although the fields follow the constructor.
     */
    public ChatImgSelfViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @BindView(R.id.item_chat_img_self_rl_root)
    RelativeLayout rootRl;

    @BindView(R.id.item_chat_img_self_tv_time)
    AppCompatTextView timeTv;

    @BindView(R.id.item_chat_img_self_iv_avatar)
    AppCompatImageView avatarIv;

    @BindView(R.id.item_chat_img_self_iv_img)
    AppCompatImageView imgIv;

    /**
     * Bound like the other fields, so the layout must contain both upload views or ButterKnife
     * fails while binding.
     */
    @BindView(R.id.item_chat_img_self_iv_uploading)
    ProgressBar uploadingPbr;

    @BindView(R.id.item_chat_img_self_iv_upload_error)
    AppCompatImageView uploadErrorIv;
}
