/*
 * Lists users who can be invited to a one-to-one session. Each row shows the short id, name,
 * labels and avatar, and the avatar and invite button are reported as child clicks.
 */
package com.brirovio.dd.ui.live.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.ui.widget.LabelView;

import java.util.LinkedList;

public class Live1v1UserAdapter extends BaseQuickAdapter<UserBase, BaseViewHolder> {

    public Live1v1UserAdapter() {
        super(R.layout.item_live_1v1_user);
        LinkedList<UserBase> list = new LinkedList<>();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final UserBase item) {
        LabelView labelView = helper.getView(R.id.lbv_label);
        helper.addOnClickListener(R.id.iv_avatar, R.id.tv_invite);
        // The short id is inserted into the localized uid format string.
        helper.setText(R.id.tv_uid, String.format(mContext.getString(R.string.uid), item.getShortId()));
        helper.setText(R.id.tv_username, item.getName());
        labelView.setData(item.getLabelList());
        // The avatar view id differs from the clicked iv_avatar id, so the image and the click
        // target are separate views in the layout.
        AppCompatImageView ivAvatar = helper.getView(R.id.item_admin_iv_avatar);
        GlideImageUtils.loadWithPlaceholders(mContext, item.getAvatar(),
                R.drawable.ic_placeholder_avatar,
                R.drawable.ic_placeholder_avatar, ivAvatar);
    }
}
