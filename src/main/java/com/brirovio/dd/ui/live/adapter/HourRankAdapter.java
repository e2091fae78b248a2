/*
 * Binds the hourly gift ranking rows that follow the top three places, so the first row in this
 * list shows rank 4. Each row shows how many beans it trails the entry just above it. For the
 * first row, that entry is the separate top rank given through setTopRank. Rows also show the
 * user's name, avatar and labels, and a live animation when the entry has a live session.
 */
package com.brirovio.dd.ui.live.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.data.model.GiftRank;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.ui.widget.LabelView;
import com.brirovio.app.util.TextFormatUtils;

import java.util.LinkedList;

public class HourRankAdapter extends BaseQuickAdapter<GiftRank, BaseViewHolder> {

    /**
     * The entry ranked just above the first row of this list. It must be set before any row at
     * index 0 binds, because that row subtracts from it.
     */
    private GiftRank topRank;

    public HourRankAdapter() {
        super(R.layout.item_rank_hour);
        LinkedList<GiftRank> list = new LinkedList<>();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final GiftRank item) {
        AppCompatTextView tvRank = helper.getView(R.id.item_rank_hour_tv_rank);
        AppCompatTextView tvUsername = helper.getView(R.id.item_rank_hour_tv_username);
        AppCompatTextView tvBeans = helper.getView(R.id.item_rank_hour_tv_beans);
        AppCompatImageView ivAvatar = helper.getView(R.id.item_rank_hour_iv_avatar);
        LabelView labelView = helper.getView(R.id.item_rank_hour_lbv_label);
        SVGAImageView sivLive = helper.getView(R.id.item_rank_hour_siv_live_state);
        // Clicks on the avatar frame are reported through the adapter's child click listener, not
        // handled here.
        helper.addOnClickListener(R.id.item_rank_hour_fl_avatar);
        // Both the rank and the gap come from the item's position in the list: a row at index 2
        // shows rank 6 and is compared with the item at index 1.
        final int index = mData.indexOf(item);
        tvRank.setText(String.valueOf(index + 4));

        // The gap is the count above minus this count. For example, if topRank has 500 and the
        // first item has 420, the first row shows 80.
        if (index == 0) {
            tvBeans.setText(TextFormatUtils.formatLongCapped(topRank.getCount() - item.getCount()));
        } else {
            GiftRank rank = getData().get(index - 1);
            tvBeans.setText(TextFormatUtils.formatLongCapped(rank.getCount() - item.getCount()));
        }

        if (item.getLive() == null) {
            sivLive.setVisibility(View.GONE);
            sivLive.stopAnimation();
        } else {
            GlideImageUtils.loadSvga("svga/living_avatar.svga", sivLive, null);
        }

        UserBase user = item.getUser();
        tvUsername.setText(user.getName());
        GlideImageUtils.loadWithPlaceholders(mContext, user.getAvatar(),
                R.drawable.ic_placeholder_avatar,
                R.drawable.ic_placeholder_avatar, ivAvatar);
        labelView.setData(user.getLabelList());
    }

    public void setTopRank(GiftRank topRank) {
        this.topRank = topRank;
    }
}
