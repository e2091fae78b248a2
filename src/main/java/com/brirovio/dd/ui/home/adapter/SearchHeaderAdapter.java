/*
 * Binds the header strip of search results, showing each Anchor's avatar and name plus a
 * live-state animation when the anchor has a live record. It registers no click ids of its own.
 */
package com.brirovio.dd.ui.home.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.loader.GlideImageUtils;

public class SearchHeaderAdapter extends BaseQuickAdapter<Anchor, BaseViewHolder> {

    public SearchHeaderAdapter() {
        super(R.layout.item_header_search);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Anchor anchor) {
        SVGAImageView sivLiveState = helper.getView(R.id.item_header_search_siv_live_state);

        // With no live record the animation is hidden and stopped; otherwise the living-avatar
        // animation is loaded.
        if (anchor.getLive() == null) {
            sivLiveState.setVisibility(View.GONE);
            sivLiveState.stopAnimation();
        } else {
            GlideImageUtils.loadSvga("svga/living_avatar.svga", sivLiveState, null);
        }
        UserBase userBase = anchor.getUserBase();
        // Name and avatar are bound only when user data exists; a row without it keeps whatever
        // text and image its views already hold.
        if(userBase != null) {
            helper.setText(R.id.item_header_search_tv_username, userBase.getName());
            GlideImageUtils.loadWithPlaceholders(mContext, userBase.getAvatar(), R.drawable.ic_placeholder_avatar,
                    R.drawable.ic_placeholder_avatar, helper.getView(R.id.item_header_search_iv_avatar));
        }
    }
}
