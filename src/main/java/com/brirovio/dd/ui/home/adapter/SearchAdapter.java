/*
 * Binds search results, each an Anchor whose user data supplies the avatar, name, formatted short
 * id and labels. A live-state animation is shown only for anchors with a live record. A follow
 * button is hidden for the signed-in user's own entry and otherwise reflects the follow relation.
 * Avatar and follow-button taps are reported through the adapter's child-click listener.
 */
package com.brirovio.dd.ui.home.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.Relation;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.ui.widget.LabelView;

import java.util.LinkedList;

public class SearchAdapter extends BaseQuickAdapter<Anchor, BaseViewHolder> {

    public SearchAdapter() {
        super(R.layout.item_search);
        new LinkedList<>();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Anchor anchor) {
        AppCompatImageView ivAvatar = helper.getView(R.id.item_search_iv_avatar);
        LabelView lbvLabel = helper.getView(R.id.item_search_lbv_label);
        AppCompatTextView tvFollow = helper.getView(R.id.item_search_tv_follow);
        SVGAImageView sivLiveState = helper.getView(R.id.item_search_siv_live_state);

        helper.addOnClickListener(R.id.item_search_fl_avatar, R.id.item_search_tv_follow);
        // Without a live record the animation is hidden and stopped; otherwise the living-avatar
        // animation file is loaded into the view.
        if (anchor.getLive() == null) {
            sivLiveState.setVisibility(View.GONE);
            sivLiveState.stopAnimation();
        } else {
            GlideImageUtils.loadSvga("svga/living_avatar.svga", sivLiveState, null);
        }
        UserBase userBase = anchor.getUserBase();
        // The uid string resource is used as a format pattern with the user's short id as its
        // argument.
        String uidFormat = mContext.getString(R.string.uid);
        helper.setText(R.id.item_search_tv_uid, String.format(uidFormat, userBase.getShortId()));
        helper.setText(R.id.item_search_tv_username, userBase.getName());

        GlideImageUtils.loadWithPlaceholders(mContext, userBase.getAvatar(), R.drawable.ic_placeholder_avatar,
                R.drawable.ic_placeholder_avatar, ivAvatar);
        lbvLabel.setData(userBase.getLabelList());

        // Uids are compared by value, so the button disappears only on the row for the current
        // signed-in user; with nobody signed in it always shows.
        User me = UserManager.getInstance().getUser();
        if (me != null && userBase.getUid() == me.getUid()) {
            tvFollow.setVisibility(View.INVISIBLE);
        } else {
            tvFollow.setVisibility(View.VISIBLE);
            Relation relation = anchor.getRelation();
            // A missing relation counts as not followed. A followed user gets a disabled button
            // with the followed text, so it cannot be tapped again.
            boolean follow = relation != null && relation.follow();
            tvFollow.setEnabled(!follow);
            tvFollow.setText(follow ? R.string.followed : R.string.follow);
        }
    }
}
