/*
 * Binds GiftRank entries to item_dialog_rank2 rows, numbering them from 1 by list position and
 * showing the compact count. Each row then takes either a mystery style or the user's real avatar,
 * name and labels.
 */
package com.brirovio.dd.ui.rank.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;
import com.brirovio.app.util.TextFormatUtils;
import com.brirovio.dd.data.model.GiftRank;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.ui.widget.GradientTextView;
import com.brirovio.dd.ui.widget.LabelView;

public class CurrentRankAdapter extends BaseQuickAdapter<GiftRank, BaseViewHolder> {

    public CurrentRankAdapter() {
        super(R.layout.item_dialog_rank2);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GiftRank item) {
        LabelView labelView = helper.getView(R.id.item_rank_hour_lbv_label);
        AppCompatImageView avatarImageView = helper.getView(R.id.item_rank_hour_iv_avatar);
        final AppCompatTextView countTextView = helper.getView(R.id.item_rank_hour_tv_beans);
        final GradientTextView usernameTextView = helper.getView(R.id.item_rank_hour_tv_username);
        helper.addOnClickListener(R.id.item_rank_hour_fl_avatar);

        // Rank comes from the entry's index in the adapter data via indexOf, so the first element
        // shows 1 and the fifth shows 5.
        int pos = getData().indexOf(item);
        helper.setText(R.id.item_rank_hour_tv_rank, String.valueOf(pos + 1));
        countTextView.setText(TextFormatUtils.formatCompactNumber(item.getCount()));
        UserBase user = item.getUser();
        // Both branches below set this view again, so the name shown is whatever the branch
        // writes.
        helper.setText(R.id.item_rank_hour_tv_username, user.getName());
        // Every branch sets bold, gradient and label visibility because rows are recycled. Without
        // this, a normal row reused after a mystery one would keep the bold gradient text and
        // hidden labels.
        if (user.isMystery()) {
            avatarImageView.setImageResource(R.drawable.ic_mystery_avatar);
            usernameTextView.setBold(true);
            usernameTextView.enableGradient();
            usernameTextView.setText(R.string.mystery_man);
            labelView.setVisibility(View.GONE);
        } else {
            // The same placeholder covers both loading and failure.
            GlideImageUtils.loadWithPlaceholders(mContext, user.getAvatar(),
                    R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar,
                    avatarImageView);
            usernameTextView.setBold(false);
            usernameTextView.disableGradient();
            usernameTextView.setText(user.getName());
            labelView.setVisibility(View.VISIBLE);
            labelView.setData(user.getLabelList());
        }
    }
}
