/*
 * Header view for the top three entries of a gift ranking, each slot showing an avatar, a name, a
 * live-state animation, labels and a count line. setRanks stores up to three entries, works out
 * the gap between adjacent counts, and fills all three slots through bindRank. onAttachedToWindow
 * fills them again whenever any entry is stored. In hourly mode the first count line shows a fixed
 * first-place text and the other two show the gap to the entry above; otherwise each line shows
 * the entry's own count. Clicks on a name open that user's live room when one exists, and avatar
 * clicks lead to a profile or a live room.
 */
package com.brirovio.dd.ui.rank.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dream.like.lite.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.data.model.GiftRank;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.live.activity.LivePushActivity;
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity;
import com.brirovio.dd.ui.widget.LabelView;
import com.brirovio.app.util.TextFormatUtils;

import java.util.List;

public class DialogRankTopHeaderView extends LinearLayoutCompat {

    private FragmentActivity activity;

    /**
     * Read from the application's resources once, when the view is constructed.
     */
    private String firstLabel = MainApplication.getInstance().getString(R.string.hourly_rank_first);
    private GiftRank firstRank;

    private String secondLabel;
    private GiftRank secondRank;

    private String thirdLabel;
    private GiftRank thirdRank;

    /**
     * Chosen at construction. It decides both the icons set in initView and which text bindRank
     * puts on the count lines.
     */
    private final boolean isHourly;
    @BindView(R.id.rank_top_iv_first_avatar)
    AppCompatImageView mFirstAvatarIv;

    @BindView(R.id.rank_top_iv_first_live_state)
    SVGAImageView mFirstLiveStateSiv;

    @BindView(R.id.rank_top_tv_first_username)
    AppCompatTextView mFirstUsernameTv;

    @BindView(R.id.rank_top_tv_first_bean)
    AppCompatTextView mFirstBeanTv;

    @BindView(R.id.rank_top_lbv_first_label)
    LabelView mFirstLbv;

    @BindView(R.id.rank_top_iv_second_avatar)
    AppCompatImageView mSecondAvatarIv;

    @BindView(R.id.rank_top_iv_second_live_state)
    SVGAImageView mSecondLiveStateSiv;

    @BindView(R.id.rank_top_tv_second_username)
    AppCompatTextView mSecondUsernameTv;

    @BindView(R.id.rank_top_tv_second_bean)
    AppCompatTextView mSecondBeanTv;

    @BindView(R.id.rank_top_lbv_second_label)
    LabelView mSecondLbv;

    @BindView(R.id.rank_top_iv_third_avatar)
    AppCompatImageView mThirdAvatarIv;

    @BindView(R.id.rank_top_iv_third_live_state)
    SVGAImageView mThirdLiveStateSiv;

    @BindView(R.id.rank_top_tv_third_username)
    AppCompatTextView mThirdUsernameTv;

    @BindView(R.id.rank_top_tv_third_bean)
    AppCompatTextView mThirdBeanTv;

    @BindView(R.id.rank_top_lbv_third_label)
    LabelView mThirdLbv;

    public DialogRankTopHeaderView(Context context, boolean isHourly) {
        super(context);
        this.isHourly = isHourly;
        // Must run before initView, because inflation uses the stored activity. A context that is
        // not a FragmentActivity fails the cast in initActivity.
        initActivity(context);
        initView();
    }

    private void initActivity(Context context) {
        this.activity = (FragmentActivity) context;
    }


    private void onAvatarClick(GiftRank giftRank, View view) {
        // A profile opens when the static live-started flag is set or the entry has no live room;
        // otherwise the live room opens. openUserInfo reads the user without a null check.
        if (LivePushActivity.liveStarted || giftRank.getLive() == null) {
            openUserInfo(giftRank);
        } else {
            openLive(giftRank);
        }
    }

    private void bindRank(
            final String label,
            final GiftRank rank,
            final AppCompatTextView nicknameTv,
            final AppCompatTextView beanTv,
            final AppCompatImageView avatarIv,
            final SVGAImageView liveStateIv,
            final LabelView labelView) {
        // An empty slot gets the placeholder avatar and the absent text. Its label view and avatar
        // listener keep whatever an earlier bind set.
        if (rank == null) {
            avatarIv.setImageResource(R.drawable.ic_placeholder_avatar);
            nicknameTv.setText(R.string.absent);
            liveStateIv.setVisibility(View.GONE);
            beanTv.setVisibility(View.GONE);
        } else {
            UserBase rankUser = rank.getUser();

            // The animation is stopped as well as hidden, so a slot whose entry left the live
            // state no longer plays.
            if (rank.getLive() == null) {
                liveStateIv.setVisibility(View.GONE);
                liveStateIv.stopAnimation();
            } else {
                GlideImageUtils.loadSvga("svga/living_avatar.svga", liveStateIv, null);
            }

            nicknameTv.setText(rankUser.getName());

            GlideImageUtils.loadWithPlaceholders(activity, rankUser.getAvatar(), R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, avatarIv);

            // This listener replaces the one ButterKnife attached to the avatar, so a bound avatar
            // click goes to onAvatarClick and not to onclick.
            avatarIv.setOnClickListener(view -> onAvatarClick(rank, view));

            labelView.setData(rankUser.getLabelList());

            beanTv.setVisibility(View.VISIBLE);
            // For counts 1500, 1200 and 900 in hourly mode, the second line shows
            // formatCompactNumber(300) and the first shows the fixed text. Outside hourly mode the
            // second line shows formatCompactNumber(1200).
            beanTv.setText(isHourly ? label : TextFormatUtils.formatCompactNumber(rank.getCount()));
        }
    }

    private void initView() {
        // Inflating with this view as the root attaches the layout to it, so bind can find the
        // annotated views among its children.
        ButterKnife.bind(this, LayoutInflater.from(activity).inflate(R.layout.header_dialog_rank_top, this));

        // In hourly mode the first line gets the hour icon and the other two get a start and an
        // end icon around the gap. Otherwise all three get the diamond icon.
        if (isHourly) {
            mFirstBeanTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_rank_hour, 0, 0, 0);
            mSecondBeanTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_candy, 0, R.drawable.ic_rank_distance, 0);
            mThirdBeanTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_candy, 0, R.drawable.ic_rank_distance, 0);
        } else {
            mFirstBeanTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_diamond_small, 0, 0, 0);
            mSecondBeanTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_diamond_small, 0, 0, 0);
            mThirdBeanTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_diamond_small, 0, 0, 0);
        }
    }

    private void openProfileOf(GiftRank rank) {
        // Returns without action when the slot is empty or has no user.
        if (rank == null) return;
        UserBase user = rank.getUser();
        if (user == null) return;
        startUserInfo(user.getUid());
    }

    private void openLiveOf(AppCompatTextView nicknameTv, GiftRank rank) {
        // Clicking a name does nothing unless the entry has both a live room and a user.
        if (nicknameTv == null || rank == null) return;
        if (rank.getLive() == null) return;
        UserBase user = rank.getUser();
        if (user == null) return;
        PageRouter.openLive(activity, activity, user.getUid());
    }


    private void openLive(GiftRank rank) {
        UserBase user = rank.getUser();
        if (user != null) {
            PageRouter.openLive(activity, activity, user.getUid());
        }
    }

    private void startUserInfo(long uid) {
        activity.startActivity(UserInfoActivity.createIntent(activity, uid));
    }

    private void openUserInfo(GiftRank rank) {
        UserBase user = rank.getUser();
        getContext().startActivity(UserInfoActivity.createIntent(getContext(), user.getUid()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebinds from the stored entries after the view is reattached, but only when at least one
        // slot has an entry. Otherwise the inflated defaults stay.
        if (mFirstUsernameTv != null) {
            if (firstRank != null || secondRank != null || thirdRank != null) {
                bindRank(firstLabel, firstRank, mFirstUsernameTv, mFirstBeanTv, mFirstAvatarIv, mFirstLiveStateSiv, mFirstLbv);
                bindRank(secondLabel, secondRank, mSecondUsernameTv, mSecondBeanTv, mSecondAvatarIv, mSecondLiveStateSiv, mSecondLbv);
                bindRank(thirdLabel, thirdRank, mThirdUsernameTv, mThirdBeanTv, mThirdAvatarIv, mThirdLiveStateSiv, mThirdLbv);
            }
        }
    }

    @OnClick({R.id.rank_top_iv_first_avatar, R.id.rank_top_iv_second_avatar, R.id.rank_top_iv_third_avatar, R.id.rank_top_tv_first_username, R.id.rank_top_tv_second_username, R.id.rank_top_tv_third_username})
    void onclick(View view) {
        // Avatar ids go to a profile and name ids go to a live room, each for its own slot.
        switch (view.getId()) {
            case R.id.rank_top_iv_first_avatar:
                openProfileOf(firstRank);
                break;
            case R.id.rank_top_iv_second_avatar:
                openProfileOf(secondRank);
                break;
            case R.id.rank_top_iv_third_avatar:
                openProfileOf(thirdRank);
                break;
            case R.id.rank_top_tv_first_username:
                openLiveOf(mFirstUsernameTv, firstRank);
                break;
            case R.id.rank_top_tv_second_username:
                openLiveOf(mSecondUsernameTv, secondRank);
                break;
            case R.id.rank_top_tv_third_username:
                openLiveOf(mThirdUsernameTv, thirdRank);
                break;
        }
    }

    public void setRanks(List<GiftRank> ranks) {
        // A null or empty list leaves the stored entries and the views unchanged.
        if (ranks == null || ranks.isEmpty()) return;

        int size = ranks.size();

        // Entries after the third are ignored. With counts 1500, 1200 and 900 the gaps are 300 and
        // 300. A shorter list leaves the later slots and their labels holding values from an
        // earlier call.
        if (size >= 3) {
            firstRank = ranks.get(0);
            secondRank = ranks.get(1);
            thirdRank = ranks.get(2);

            secondLabel = TextFormatUtils.formatCompactNumber(firstRank.getCount() - secondRank.getCount());
            thirdLabel = TextFormatUtils.formatCompactNumber(secondRank.getCount() - thirdRank.getCount());
        } else if (size >= 2) {
            firstRank = ranks.get(0);
            secondRank = ranks.get(1);

            secondLabel = TextFormatUtils.formatCompactNumber(firstRank.getCount() - secondRank.getCount());
        } else {
            firstRank = ranks.get(0);
        }

        // All three slots are bound every time, so a slot with no entry shows the placeholder.
        bindRank(firstLabel, firstRank, mFirstUsernameTv, mFirstBeanTv, mFirstAvatarIv, mFirstLiveStateSiv, mFirstLbv);
        bindRank(secondLabel, secondRank, mSecondUsernameTv, mSecondBeanTv, mSecondAvatarIv, mSecondLiveStateSiv, mSecondLbv);
        bindRank(thirdLabel, thirdRank, mThirdUsernameTv, mThirdBeanTv, mThirdAvatarIv, mThirdLiveStateSiv, mThirdLbv);
    }
}
