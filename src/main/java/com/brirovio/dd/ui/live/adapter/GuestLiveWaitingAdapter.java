/*
 * Shows users waiting to join a live session as guests, with avatar, name, labels and an accept
 * button. The button's icon and background follow whether the user asked for video or audio, and
 * whether it appears at all is fixed by showAccept at construction.
 */
package com.brirovio.dd.ui.live.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.ui.widget.LabelView;
import com.brirovio.dd.ui.widget.MainAvatarView;

public class GuestLiveWaitingAdapter extends BaseQuickAdapter<UserBase, BaseViewHolder> {

    private boolean showAccept;

    public GuestLiveWaitingAdapter(boolean showAccept) {
        super(R.layout.item_guestlive_waiting);

        this.showAccept = showAccept;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserBase item) {
        MainAvatarView avatarView = helper.getView(R.id.item_guestlive_sav_avatar);
        AppCompatImageView ivAccept = helper.getView(R.id.item_guestlive_waiting_iv_accept);
        LabelView labelView = helper.getView(R.id.item_guestlive_lbv);
        TextView tvUserName = helper.getView(R.id.item_guestlive_tv_username);
        // Avatar and accept taps reach the adapter's child-click listener with the row position.
        helper.addOnClickListener(R.id.item_guestlive_sav_avatar, R.id.item_guestlive_waiting_iv_accept);
        // Mystery users still show their name and avatar from the item; only the labels are
        // hidden.
        labelView.setVisibility(item.isMystery() ? View.GONE : View.VISIBLE);
        // GONE lets the row close the gap when the button is not offered.
        if (this.showAccept) {
            ivAccept.setVisibility(View.VISIBLE);
        } else {
            ivAccept.setVisibility(View.GONE);
        }
        tvUserName.setText(item.getName());
        labelView.setData(item.getLabelList());
        // isVideo picks both icon and background, so they always match: video icon on a video
        // background, audio on audio.
        ivAccept.setImageResource(item.isVideo() ? R.drawable.ic_guest_video : R.drawable.ic_guest_audio);
        ivAccept.setBackgroundResource(item.isVideo() ? R.drawable.bg_guest_video_r20 : R.drawable.bg_guest_audio_r20);
        avatarView.setAvatar(item.getAvatar(), item.getHeadwear());
    }
}
