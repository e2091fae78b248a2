/*
 * Shows the top three entries of a gift ranking as a header with three slots, each having an
 * avatar, a name, a live-state animation, labels and a count text. setRanks stores up to three
 * GiftRank entries, works out the gap between neighbouring counts and fills each slot through
 * bindRankItem. onAttachedToWindow repeats that binding from the stored fields. The hourly flag is
 * fixed at construction and decides whether count texts show the rank's own count or a title and
 * gap text, and which icons frame them. Taps go through onclick, or through listeners set in
 * bindRankItem, to user info, the live room or the UserListener.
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
import com.brirovio.dd.ui.widget.GradientTextView;
import com.brirovio.dd.ui.widget.LabelView;
import com.brirovio.app.util.TextFormatUtils;
import com.brirovio.app.util.UserListener;

import java.util.List;

/**
 * Must be built with a FragmentActivity context, since the constructor casts it. The layout is
 * inflated into this view itself.
 */
public class DialogRankTopHeaderView2 extends LinearLayoutCompat {

    /**
     * Fixed at construction; it sets both the count-text icons in initViews and what bindRankItem
     * writes into those texts.
     */
    private final boolean hourly;
    private FragmentActivity activity;
    /**
     * Null until setRanks fills the slot; a null slot is drawn as a placeholder, and the click
     * handlers ignore it.
     */
    private GiftRank firstRank, secondRank, thirdRank;
    /**
     * Formatted count differences to the entry ranked just above; bindRankItem shows them only in
     * hourly mode.
     */
    private String secondGapText, thirdGapText;
    /**
     * May be null, in which case onRankItemTap skips the notification.
     */
    private UserListener listener;

    /**
     * Avatar views first get a binding listener that calls onclick, but bindRankItem replaces it
     * with its own listener, or removes it for mystery users.
     */
    @BindView(R.id.rank_top_iv_first_avatar)
    AppCompatImageView mFirstAvatarIv;

    @BindView(R.id.rank_top_iv_second_avatar)
    AppCompatImageView mSecondAvatarIv;

    @BindView(R.id.rank_top_iv_third_avatar)
    AppCompatImageView mThirdAvatarIv;

    @BindView(R.id.rank_top_tv_first_username)
    GradientTextView mFirstUsernameTv;

    @BindView(R.id.rank_top_tv_second_username)
    GradientTextView mSecondUsernameTv;

    @BindView(R.id.rank_top_tv_third_username)
    GradientTextView mThirdUsernameTv;

    @BindView(R.id.rank_top_siv_first_live_state)
    SVGAImageView mFirstLiveStateSiv;

    @BindView(R.id.rank_top_siv_second_live_state)
    SVGAImageView mSecondLiveStateSiv;

    @BindView(R.id.rank_top_siv_third_live_state)
    SVGAImageView mThirdLiveStateSiv;

    @BindView(R.id.rank_top_tv_second_lbv)
    LabelView mSecondLbv;

    @BindView(R.id.rank_top_tv_first_lbv)
    LabelView mFirstLbv;

    @BindView(R.id.rank_top_tv_third_lbv)
    LabelView mThirdLbv;

    @BindView(R.id.rank_top_tv_first_bean)
    AppCompatTextView mFirstBeanTv;

    @BindView(R.id.rank_top_tv_second_bean)
    AppCompatTextView mSecondBeanTv;

    @BindView(R.id.rank_top_tv_third_bean)
    AppCompatTextView mThirdBeanTv;

    @BindView(R.id.rank_container1)
    LinearLayoutCompat mRankContainer1;

    @BindView(R.id.rank_container2)
    LinearLayoutCompat mRankContainer2;

    @BindView(R.id.rank_container3)
    LinearLayoutCompat mRankContainer3;

    /**
     * Read from the application's resources once per instance, before the constructor body runs;
     * it is the first slot's count text in hourly mode.
     */
    private String firstTitle =
            MainApplication.getInstance().getString(R.string.hourly_rank_first);

    /**
     * hourly and activity must be set before initViews runs, because initViews reads hourly and
     * inflates through activity.
     */
    public DialogRankTopHeaderView2(Context context, boolean hourly, UserListener listener) {
        super(context);
        this.listener = listener;
        this.hourly = hourly;
        initActivity(context);
        initViews();
    }

    private void initActivity(Context context) {
        // Throws ClassCastException for any context that is not a FragmentActivity, such as the
        // application context.
        activity = (FragmentActivity) context;
    }

    // Opens the user's live room unless this device is broadcasting; otherwise notifies the listener.
    private void onRankItemClick(GiftRank giftRank, View view) {
        // liveStarted is a static flag on LivePushActivity, so this branch depends on state
        // outside this view.
        if (!LivePushActivity.liveStarted && giftRank.getLive() != null) {
            openLiveRoom(giftRank);
        } else {
            onRankItemTap(giftRank);
        }
    }

    /**
     * Fills one slot from a rank entry; title reaches beanTv only in hourly mode. Each branch sets
     * visibility itself, because the same views are bound again on every setRanks call and every
     * attach.
     */
    private void bindRankItem(String title,
                              GiftRank giftRank,
                              GradientTextView nameTv,
                              AppCompatTextView beanTv,
                              AppCompatImageView avatarIv,
                              SVGAImageView liveStateSiv,
                              LabelView labelView) {
        // A null entry shows the placeholder avatar and the absent text and hides the rest; the
        // avatar's click listener is left as it was.
        if (giftRank == null) {
            avatarIv.setImageResource(R.drawable.ic_placeholder_avatar);
            nameTv.setText(R.string.absent);
            liveStateSiv.setVisibility(GONE);
            beanTv.setVisibility(GONE);
            labelView.setVisibility(GONE);
            return;
        }
        UserBase userBase = giftRank.getUser();
        // Stopping the animation as well as hiding the view halts the SVGA player when a user who
        // was live no longer is.
        if (giftRank.getLive() == null) {
            liveStateSiv.setVisibility(GONE);
            liveStateSiv.stopAnimation();
        } else {
            GlideImageUtils.loadSvga("svga/living_avatar.svga", liveStateSiv, null);
        }
        // Mystery users get a fixed avatar, a bold gradient name, no labels and no avatar
        // listener, so tapping their avatar does nothing.
        if (userBase.isMystery()) {
            avatarIv.setImageResource(R.drawable.ic_mystery_avatar);
            nameTv.setBold(true);
            nameTv.enableGradient();
            nameTv.setText(R.string.mystery_man);
            avatarIv.setOnClickListener(null);
            labelView.setVisibility(GONE);
        } else {
            nameTv.setBold(false);
            nameTv.disableGradient();
            nameTv.setText(userBase.getAnonymousName());
            GlideImageUtils.loadWithPlaceholders(activity, userBase.getAvatar(),
                    R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, avatarIv);
            // Replaces the binding's listener that called onclick, so an avatar tap reaches
            // onRankItemClick instead of openRankUserInfo.
            avatarIv.setOnClickListener(v -> onRankItemClick(giftRank, v));
            labelView.setData(userBase.getLabelList());
            labelView.setVisibility(VISIBLE);
        }
        // Hourly ranks show the given title or gap text instead of the rank's own count.
        beanTv.setText(hourly ? title : TextFormatUtils.formatCompactNumber(giftRank.getCount()));
        beanTv.setVisibility(VISIBLE);
    }

    private void initViews() {
        // Inflating with this view as root adds the layout's children to it and returns it, so
        // ButterKnife binds fields and handlers on this view.
        ButterKnife.bind(this, LayoutInflater.from(activity)
                .inflate(R.layout.header_dialog_rank_top2, this));
        // In hourly mode the first slot shows an hour icon, while the second and third show a
        // candy icon at the start and a distance icon at the end around the gap text.
        if (hourly) {
            mFirstBeanTv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_rank_hour, 0, 0, 0);
            mSecondBeanTv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_candy, 0, R.drawable.ic_rank_distance, 0);
            mThirdBeanTv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_candy, 0, R.drawable.ic_rank_distance, 0);
        } else {
            mFirstBeanTv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_candy, 0, 0, 0);
            mSecondBeanTv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_candy, 0, 0, 0);
            mThirdBeanTv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_candy, 0, 0, 0);
        }
    }

    @OnClick({
            R.id.rank_top_iv_first_avatar, R.id.rank_top_iv_second_avatar,
            R.id.rank_top_iv_third_avatar, R.id.rank_top_tv_first_username,
            R.id.rank_top_tv_second_username, R.id.rank_top_tv_third_username,
            R.id.rank_container1, R.id.rank_container2, R.id.rank_container3})
    void onclick(View view) {
        // Avatar ids open user info, name ids open the live room, and container ids notify the
        // listener. The avatar cases run only until bindRankItem replaces those listeners.
        switch (view.getId()) {
            case R.id.rank_top_iv_first_avatar:
                openRankUserInfo(firstRank);
                break;
            case R.id.rank_top_iv_second_avatar:
                openRankUserInfo(secondRank);
                break;
            case R.id.rank_top_iv_third_avatar:
                openRankUserInfo(thirdRank);
                break;
            case R.id.rank_top_tv_first_username:
                onRankNameClick(mFirstUsernameTv, firstRank);
                break;
            case R.id.rank_top_tv_second_username:
                onRankNameClick(mSecondUsernameTv, secondRank);
                break;
            case R.id.rank_top_tv_third_username:
                onRankNameClick(mThirdUsernameTv, thirdRank);
                break;
            case R.id.rank_container1:
                onRankItemTap(firstRank);
                break;
            case R.id.rank_container2:
                onRankItemTap(secondRank);
                break;
            case R.id.rank_container3:
                onRankItemTap(thirdRank);
                break;
        }
    }

    /**
     * A null rank or null user ends quietly; otherwise the profile opens by uid.
     */
    private void openRankUserInfo(GiftRank giftRank) {
        if (giftRank == null) {
            return;
        }
        UserBase userBase = giftRank.getUser();
        if (userBase == null) {
            return;
        }
        openUserInfo(userBase.getUid());
    }

    /**
     * Does nothing unless the entry has a live session; the text view argument is only
     * null-checked.
     */
    private void onRankNameClick(AppCompatTextView usernameTv, GiftRank giftRank) {
        if (usernameTv == null || giftRank == null) {
            return;
        }
        if (giftRank.getLive() == null) {
            return;
        }
        UserBase userBase = giftRank.getUser();
        if (userBase != null) {
            PageRouter.openLive(activity, activity, userBase.getUid());
        }
    }

    private void openLiveRoom(GiftRank giftRank) {
        UserBase userBase = giftRank.getUser();
        if (userBase != null) {
            PageRouter.openLive(activity, activity, userBase.getUid());
        }
    }

    private void openUserInfo(long uid) {
        activity.startActivity(UserInfoActivity.createIntent(activity, uid));
    }

    /**
     * Mystery entries are never reported to the listener.
     */
    private void onRankItemTap(GiftRank giftRank) {
        if (giftRank == null) {
            return;
        }
        if (giftRank.getUser().isMystery()) {
            return;
        }
        if (listener != null) {
            UserBase userBase = giftRank.getUser();
            if (userBase != null) {
                listener.onUserUpdated(userBase);
            }
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Fields are null before ButterKnife binding and after unbind, so binding is skipped in
        // either state.
        if (mFirstUsernameTv == null) {
            return;
        }
        // Binds again from the stored fields so a reattached view shows the same data; with no
        // rank stored, the layout's own content stays.
        if (firstRank != null || secondRank != null || thirdRank != null) {
            bindRankItem(firstTitle, firstRank, mFirstUsernameTv, mFirstBeanTv, mFirstAvatarIv,
                    mFirstLiveStateSiv, mFirstLbv);
            bindRankItem(secondGapText, secondRank, mSecondUsernameTv, mSecondBeanTv,
                    mSecondAvatarIv, mSecondLiveStateSiv, mSecondLbv);
            bindRankItem(thirdGapText, thirdRank, mThirdUsernameTv, mThirdBeanTv,
                    mThirdAvatarIv, mThirdLiveStateSiv, mThirdLbv);
        }
    }

    public void setRanks(List<GiftRank> ranks) {
        // A null or empty list leaves every slot and gap text as it was.
        if (ranks == null || ranks.isEmpty()) {
            return;
        }
        int size = ranks.size();
        // Gaps are first minus second and second minus third. For example, counts 1500, 1200 and
        // 900 give gap texts formatted from 300 and 300.
        if (size >= 3) {
            firstRank = ranks.get(0);
            secondRank = ranks.get(1);
            thirdRank = ranks.get(2);
            secondGapText = TextFormatUtils.formatCompactNumber(
                    firstRank.getCount() - secondRank.getCount());
            thirdGapText = TextFormatUtils.formatCompactNumber(
                    secondRank.getCount() - thirdRank.getCount());
        } else if (size >= 2) {
            firstRank = ranks.get(0);
            secondRank = ranks.get(1);
            secondGapText = TextFormatUtils.formatCompactNumber(
                    firstRank.getCount() - secondRank.getCount());
        } else {
            // With one entry only the first slot is reassigned; the second and third keep their
            // current values, which are null unless set earlier.
            firstRank = ranks.get(0);
        }
        // All three slots are bound every time, so a null slot shows the placeholder.
        bindRankItem(firstTitle, firstRank, mFirstUsernameTv, mFirstBeanTv, mFirstAvatarIv,
                mFirstLiveStateSiv, mFirstLbv);
        bindRankItem(secondGapText, secondRank, mSecondUsernameTv, mSecondBeanTv, mSecondAvatarIv,
                mSecondLiveStateSiv, mSecondLbv);
        bindRankItem(thirdGapText, thirdRank, mThirdUsernameTv, mThirdBeanTv, mThirdAvatarIv,
                mThirdLiveStateSiv, mThirdLbv);
    }
}
