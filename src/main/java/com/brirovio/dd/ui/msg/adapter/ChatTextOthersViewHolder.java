/*
 * A RecyclerView row holder for text messages from the other party, exposing root, time, text and
 * avatar views. ButterKnife fills the four annotated fields during construction.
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

public class ChatTextOthersViewHolder extends RecyclerView.ViewHolder {
    public ChatTextOthersViewHolder(@NonNull View itemView) {
        super(itemView);
        // This runs after super, so the fields are assigned by
        // ChatTextOthersViewHolder_ViewBinding before any caller can read them.
        ButterKnife.bind(this, itemView);
    }

    @BindView(R.id.item_chat_text_others_rl_root)
    RelativeLayout rootRl;

    @BindView(R.id.item_chat_text_others_tv_time)
    AppCompatTextView timeTv;

    @BindView(R.id.item_chat_text_others_tv_text)
    AppCompatTextView textTv;

    @BindView(R.id.item_chat_text_others_iv_avatar)
    AppCompatImageView avatarIv;
}
