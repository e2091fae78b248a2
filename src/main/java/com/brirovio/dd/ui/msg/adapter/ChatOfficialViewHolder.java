/*
 * A RecyclerView row holder for official chat messages that exposes eight views. These are root,
 * time, text, avatar, image, and a card with its own image and text. The constructor hands itself
 * to ButterKnife, which fills the annotated fields from itemView.
 */
package com.brirovio.dd.ui.msg.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dream.like.lite.R;

public class ChatOfficialViewHolder extends RecyclerView.ViewHolder {
    public ChatOfficialViewHolder(@NonNull View itemView) {
        super(itemView);
        // ButterKnife.bind locates ChatOfficialViewHolder_ViewBinding and runs its constructor,
        // which assigns every @BindView field below. The Unbinder it returns is not kept here.
        ButterKnife.bind(this, itemView);
    }

    /**
     * Fields stay package-private so the binding class in this package can assign and null them
     * directly.
     */
    @BindView(R.id.item_chat_official_rl_root)
    RelativeLayout rootRl;

    @BindView(R.id.item_chat_official_tv_time)
    AppCompatTextView timeTv;

    @BindView(R.id.item_chat_official_tv_text)
    AppCompatTextView textTv;

    @BindView(R.id.item_chat_official_iv_avatar)
    AppCompatImageView avatarIv;

    @BindView(R.id.item_chat_official_iv_img)
    AppCompatImageView imgIv;

    @BindView(R.id.item_chat_official_cv_mix)
    CardView mixCv;

    @BindView(R.id.item_chat_official_iv_mix_img)
    AppCompatImageView mixImgIv;

    @BindView(R.id.item_chat_official_tv_mix_text)
    AppCompatTextView mixTextTv;
}
