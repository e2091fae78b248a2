/*
 * Fills each blacklist row from a LiveUser: the UID text, user name, avatar, label row, and a
 * live-state animation that is loaded only when the user has a live. Clicks on the cancel icon go
 * to the adapter's child click listener via addOnClickListener, so the screen that owns the
 * adapter handles them with the row's position.
 */
package com.brirovio.dd.ui.me.setting.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.data.model.Gender;
import com.brirovio.dd.data.model.LiveUser;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.ui.widget.LabelView;

import java.util.LinkedList;

/**
 * 黑名单列表适配器
 */
public class BlackListAdapter extends BaseQuickAdapter<LiveUser, BaseViewHolder> {

    public BlackListAdapter() {
        // list_item_blacklist must provide every view id used in convert.
        super(R.layout.list_item_blacklist);
        new LinkedList<>();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveUser item) {
        AppCompatImageView avatar = helper.getView(R.id.item_blacklist_iv_avatar);
        LabelView labelView = helper.getView(R.id.item_blacklist_lbv_label);
        SVGAImageView livingIv = helper.getView(R.id.item_blacklist_siv_live_state);
        helper.addOnClickListener(R.id.item_blacklist_iv_cancel);

        UserBase user = item.getUser();
        // R.string.uid is a format pattern with one placeholder, and that placeholder receives the
        // user's short id.
        helper.setText(R.id.item_blacklist_tv_uid, String.format(mContext.getString(R.string.uid), user.getShortId()));
        helper.setText(R.id.item_blacklist_tv_username, user.getName());
        // With no live, the animation view is hidden and stopped. Otherwise the bundled svga asset
        // is loaded into it.
        if (item.getLive() == null) {
            livingIv.setVisibility(View.GONE);
            livingIv.stopAnimation();
        } else {
            GlideImageUtils.loadSvga("svga/living_avatar.svga", livingIv, null);
        }

        // The same avatar placeholder is used while loading and on failure.
        GlideImageUtils.loadWithPlaceholders(mContext, user.getAvatar(),
                R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, avatar);

        user.getGender().equals(Gender.female.name());

        labelView.setData(user.getLabelList());
    }
}
