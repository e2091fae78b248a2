/*
 * Binds GiftRank entries to item_rank rows for a full ranking list. Each row shows its place, then
 * either a first-place marker or the count gap to the row above. The user appears in mystery or
 * normal style, and normal rows also load the avatar, the labels and, when allowed, a live
 * animation. After the content, setRankBackground styles the first three adapter positions
 * distinctly. The constructor flag picks the currency icon shown beside the gap.
 */
package com.brirovio.dd.ui.rank.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.app.util.TextFormatUtils;
import com.brirovio.dd.data.model.GiftRank;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.ui.live.activity.LivePushActivity;
import com.brirovio.dd.ui.widget.GradientTextView;
import com.brirovio.dd.ui.widget.LabelView;

public class RankAdapter extends BaseQuickAdapter<GiftRank, BaseViewHolder> {

    /**
     * Set at construction and fixed for the adapter's life: true puts the diamond icon beside
     * gaps, false the candy icon.
     */
    private final boolean useDiamond;

    public RankAdapter(boolean useDiamond) {
        super(R.layout.item_rank);
        this.useDiamond = useDiamond;
    }

    @SuppressWarnings("ConstantConditions")
    private void setRankBackground(BaseViewHolder helper,
                                   LinearLayoutCompat rootLayout,
                                   AppCompatTextView rankTv) {
        // Uses the holder's adapter position, not the data index convert uses. Positions 0 to 2
        // get the three podium backgrounds and all others the default, which also clears a podium
        // style left on a recycled row.
        int pos = helper.getAdapterPosition();
        switch (pos) {
            case 0:
                rootLayout.setBackgroundResource(R.drawable.bg_rank1);
                rankTv.setBackgroundResource(R.drawable.bg_rank1_num);
                break;
            case 1:
                rootLayout.setBackgroundResource(R.drawable.bg_rank2);
                rankTv.setBackgroundResource(R.drawable.bg_rank2_num);
                break;
            case 2:
                rootLayout.setBackgroundResource(R.drawable.bg_rank3);
                rankTv.setBackgroundResource(R.drawable.bg_rank3_num);
                break;
            default:
                rootLayout.setBackgroundResource(R.drawable.bg_rank_item);
                rankTv.setBackgroundResource(R.drawable.shape_round_faf9fc_r20);
                break;
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GiftRank item) {
        LinearLayoutCompat rootLayout = helper.getView(R.id.root_view);
        LabelView labelView = helper.getView(R.id.item_rank_lbv_label);
        AppCompatTextView rankTv = helper.getView(R.id.item_rank_tv_rank);
        AppCompatImageView avatarImageView = helper.getView(R.id.item_rank_iv_avatar);
        SVGAImageView liveIndicatorSiv = helper.getView(R.id.item_rank_siv_live_state);
        final AppCompatTextView countTextView = helper.getView(R.id.item_rank_tv_count);
        final GradientTextView usernameTextView = helper.getView(R.id.item_rank_tv_username);
        helper.addOnClickListener(R.id.item_rank_fl_avatar);

        // Place is the entry's data index plus one, found with indexOf.
        int pos = getData().indexOf(item);
        helper.setText(R.id.item_rank_tv_rank, String.valueOf(pos + 1));
        // First place has no row above it, so it shows the first label and clears any right
        // drawable a recycled gap row may have set.
        if (pos == 0) {
            countTextView.setText(R.string.first);
            countTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_rank_fire,
                    0, 0, 0);
        } else {
            // 显示与上一名的差距
            countTextView.setText(TextFormatUtils.formatCompactNumber(mData.get(pos - 1)
                    .getCount() - item.getCount()));
            // Gap example: a previous count of 1500 and this count of 1200 give
            // formatCompactNumber(300); the gap is non-negative when the data is ordered by
            // descending count. The left icon follows useDiamond and the right icon marks
            // distance.
            countTextView.setCompoundDrawablesWithIntrinsicBounds(
                    useDiamond ? R.drawable.ic_diamond_n : R.drawable.ic_candy,
                    0, R.drawable.ic_noble_rank_distance, 0);
        }
        UserBase user = item.getUser();
        // Mystery rows skip the avatar load and hide the live indicator. Both branches reset bold,
        // gradient, labels and the live indicator for recycled rows.
        if (user.isMystery()) {
            avatarImageView.setImageResource(R.drawable.ic_mystery_avatar);
            usernameTextView.setText(R.string.mystery_man);
            usernameTextView.setBold(true);
            usernameTextView.enableGradient();
            labelView.setVisibility(View.GONE);
            liveIndicatorSiv.setVisibility(View.GONE);
            liveIndicatorSiv.stopAnimation();
        } else {
            usernameTextView.setText(user.getName());
            usernameTextView.setBold(false);
            usernameTextView.disableGradient();
            labelView.setVisibility(View.VISIBLE);
            labelView.setData(user.getLabelList());
            GlideImageUtils.loadWithPlaceholders(mContext, user.getAvatar(),
                    R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar,
                    avatarImageView);

            // 显示对方的直播状态
            if (!LivePushActivity.liveStarted && item.getLive() != null) {
                // The animation loads only when the static LivePushActivity.liveStarted flag is
                // false and the entry carries live data. Otherwise the indicator is hidden and
                // stopped, so a recycled row does not keep animating.
                GlideImageUtils.loadSvga("svga/living_avatar.svga", liveIndicatorSiv, null);
            } else {
                liveIndicatorSiv.setVisibility(View.GONE);
                liveIndicatorSiv.stopAnimation();
            }
        }
        // Runs last on every bind so each row's background matches its current position.
        setRankBackground(helper, rootLayout, rankTv);
    }
}
