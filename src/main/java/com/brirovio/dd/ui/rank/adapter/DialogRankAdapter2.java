/*
 * Binds GiftRank entries to item_dialog_rank2 rows numbered from 4. Mystery users get a fixed
 * avatar, a bold gradient title and hidden labels. Other users get a loaded avatar, visible labels
 * and their anonymous name.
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

public class DialogRankAdapter2 extends BaseQuickAdapter<GiftRank, BaseViewHolder> {

    public DialogRankAdapter2() {
        super(R.layout.item_dialog_rank2);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GiftRank item) {
        LabelView labelView = helper.getView(R.id.item_rank_hour_lbv_label);
        AppCompatImageView avatarImageView = helper.getView(R.id.item_rank_hour_iv_avatar);
        final AppCompatTextView countTextView = helper.getView(R.id.item_rank_hour_tv_beans);
        final GradientTextView usernameTextView = helper.getView(R.id.item_rank_hour_tv_username);
        // Avatar-frame taps are reported through the adapter's child-click listener.
        helper.addOnClickListener(R.id.item_rank_hour_fl_avatar);

        // 前三名单独展示，此列表从第四名开始
        int pos = getData().indexOf(item);
        // Example: data index 0 displays 4 and index 2 displays 6.
        helper.setText(R.id.item_rank_hour_tv_rank, String.valueOf(3 + pos + 1));
        countTextView.setText(TextFormatUtils.formatCompactNumber(item.getCount()));
        UserBase user = item.getUser();
        // Both branches below overwrite this, so getName here is not what ends up shown.
        helper.setText(R.id.item_rank_hour_tv_username, user.getName());
        // Each branch sets bold, gradient and label visibility explicitly, so a recycled row never
        // keeps the previous user's style.
        if (user.isMystery()) {
            avatarImageView.setImageResource(R.drawable.ic_mystery_avatar);
            usernameTextView.setBold(true);
            usernameTextView.enableGradient();
            usernameTextView.setText(R.string.mystery_man);
            labelView.setVisibility(View.GONE);
        } else {
            GlideImageUtils.loadWithPlaceholders(mContext, user.getAvatar(),
                    R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar,
                    avatarImageView);
            usernameTextView.setBold(false);
            usernameTextView.disableGradient();
            // Non-mystery rows show getAnonymousName rather than getName, unlike
            // CurrentRankAdapter, which shares this layout.
            usernameTextView.setText(user.getAnonymousName());
            labelView.setVisibility(View.VISIBLE);
            labelView.setData(user.getLabelList());
        }
    }
}
