/*
 * Holds the avatar image and follow text views of a follow row; ButterKnife.bind fills both
 * annotated fields from the item view when the holder is built, so PubAdapter can use them as soon
 * as it binds.
 */
package com.brirovio.dd.ui.live.adapter.pub;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dream.like.lite.R;

public class PubFollowViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.item_pub_follow_iv_avatar)
    AppCompatImageView avatarIv;
    @BindView(R.id.item_pub_follow_tv_follow)
    AppCompatTextView followTv;

    public PubFollowViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
