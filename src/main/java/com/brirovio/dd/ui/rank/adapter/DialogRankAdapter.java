/*
 * Binds GiftRank entries to item_dialog_rank rows with rank, compact count, name, labels and
 * avatar. Every row takes the same path with no mystery branch, so no styling needs resetting on
 * recycle.
 */
package com.brirovio.dd.ui.rank.adapter;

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
import com.brirovio.dd.ui.widget.LabelView;

import java.util.LinkedList;

public class DialogRankAdapter extends BaseQuickAdapter<GiftRank, BaseViewHolder> {

    public DialogRankAdapter() {
        super(R.layout.item_dialog_rank);
        new LinkedList<>();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GiftRank item) {
        LabelView labelView = helper.getView(R.id.item_rank_hour_lbv_label);
        AppCompatImageView avatarImageView = helper.getView(R.id.item_rank_hour_iv_avatar);
        final AppCompatTextView countTextView = helper.getView(R.id.item_rank_hour_tv_beans);
        // Avatar-frame taps are reported through the adapter's child-click listener, which gives
        // the caller the position.
        helper.addOnClickListener(R.id.item_rank_hour_fl_avatar);

        // 前三名单独展示，此列表从第四名开始
        int pos = getData().indexOf(item);
        // The offset turns the data index into the overall place: index 0 displays 4 and index 6
        // displays 10.
        helper.setText(R.id.item_rank_hour_tv_rank, String.valueOf(3 + pos + 1));
        countTextView.setText(TextFormatUtils.formatCompactNumber(item.getCount()));
        UserBase user = item.getUser();
        helper.setText(R.id.item_rank_hour_tv_username, user.getName());
        labelView.setData(user.getLabelList());
        // The avatar loads on every bind, so a recycled row gets the new user's image; the
        // placeholder serves both while loading and on error.
        GlideImageUtils.loadWithPlaceholders(mContext, user.getAvatar(),
                R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar,
                avatarImageView);
    }
}
