/*
 * Shows the top three entries of a gift ranking as three slots, each with an avatar, name, count,
 * follow button, live-state animation and labels. When attached to a window it passes each stored
 * GiftRank through bindRank, which fills a slot with a placeholder, a mystery user or the full
 * user data. Taps on avatars, names and follow buttons go through onclick to per-slot handlers.
 * These handlers open a live room or a profile, or send a follow request through relationViewModel
 * and update the button on success. isLiveMode changes the count icon, hides follow buttons and
 * makes avatar taps do nothing. Navigation and following dereference activity, so it must be set
 * before any tap.
 */
package com.brirovio.dd.ui.rank.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.dream.like.lite.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.data.model.GiftRank;
import com.brirovio.dd.data.model.Relation;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.ui.live.activity.LivePushActivity;
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.widget.GradientTextView;
import com.brirovio.dd.ui.widget.LabelView;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.app.util.TextFormatUtils;
import com.brirovio.dd.vm.RelationViewModel;

public class RankTopHeaderView extends LinearLayoutCompat {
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

    @BindView(R.id.rank_top_tv_first_count)
    AppCompatTextView mFirstCountTv;

    @BindView(R.id.rank_top_tv_second_count)
    AppCompatTextView mSecondCountTv;

    @BindView(R.id.rank_top_tv_third_count)
    AppCompatTextView mThirdCountTv;

    @BindView(R.id.rank_top_tv_first_follow)
    AppCompatTextView mFirstFollowTv;

    @BindView(R.id.rank_top_tv_second_follow)
    AppCompatTextView mSecondFollowTv;

    @BindView(R.id.rank_top_tv_third_follow)
    AppCompatTextView mThirdFollowTv;

    @BindView(R.id.rank_top_tv_second_lbv)
    LabelView mSecondLbv;

    @BindView(R.id.rank_top_tv_first_lbv)
    LabelView mFirstLbv;

    @BindView(R.id.rank_top_tv_third_lbv)
    LabelView mThirdLbv;
    /**
     * One GiftRank per slot. A null value is drawn as an empty placeholder slot, as long as at
     * least one of the three is non-null.
     */
    private GiftRank firstRank;
    private GiftRank secondRank;
    private GiftRank thirdRank;
    private FragmentActivity activity;
    private RelationViewModel relationViewModel;
    /**
     * When true, counts show the diamond icon instead of the candy icon, follow buttons are GONE
     * and avatar taps are ignored.
     */
    private boolean isLiveMode;

    public RankTopHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A name tap only opens the entry's live room, and only when the rank has a live. Otherwise it
     * does nothing.
     */
    private void onUsernameClicked(final AppCompatTextView usernameTv, final GiftRank rank) {
        if (usernameTv == null || rank == null) return;
        if (rank.getLive() == null) return;

        enterLiveRoom(rank);
    }

    @OnClick({
            R.id.rank_top_iv_first_avatar,
            R.id.rank_top_iv_second_avatar,
            R.id.rank_top_iv_third_avatar,

            R.id.rank_top_tv_first_username,
            R.id.rank_top_tv_second_username,
            R.id.rank_top_tv_third_username,

            R.id.rank_top_tv_first_follow,
            R.id.rank_top_tv_second_follow,
            R.id.rank_top_tv_third_follow
    })
    void onclick(View v) {
        // Each view id selects the matching slot's rank, and for name and follow taps also that
        // slot's view, so changing a slot means changing its case here.
        switch (v.getId()) {
            case R.id.rank_top_iv_first_avatar:
                onAvatarClicked(firstRank);
                break;
            case R.id.rank_top_iv_second_avatar:
                onAvatarClicked(secondRank);
                break;
            case R.id.rank_top_iv_third_avatar:
                onAvatarClicked(thirdRank);
                break;

            case R.id.rank_top_tv_first_username:
                onUsernameClicked(mFirstUsernameTv, firstRank);
                break;
            case R.id.rank_top_tv_second_username:
                onUsernameClicked(mSecondUsernameTv, secondRank);
                break;
            case R.id.rank_top_tv_third_username:
                onUsernameClicked(mThirdUsernameTv, thirdRank);
                break;

            case R.id.rank_top_tv_first_follow:
                onFollowClicked(mFirstFollowTv, firstRank);
                break;
            case R.id.rank_top_tv_second_follow:
                onFollowClicked(mSecondFollowTv, secondRank);
                break;
            case R.id.rank_top_tv_third_follow:
                onFollowClicked(mThirdFollowTv, thirdRank);
                break;
            default:
                break;
        }
    }

    /**
     * The request result is observed with activity as owner. On success the button is disabled and
     * shows the followed text, so it cannot be pressed again. The toast with the response message
     * is shown whether or not the request succeeded.
     */
    private void followUser(final AppCompatTextView followTv, long uid) {
        relationViewModel.followUser(true, uid).observe(activity, response -> {
            if (response.isSuccess()) {
                followTv.setEnabled(false);
                followTv.setText(R.string.followed);
            }
            ToastUtils.showShortText(response.getLocalizedMessage());
        });
    }

    /**
     * A missing rank or user stops here without any feedback to the user.
     */
    private void onFollowClicked(AppCompatTextView followTv, GiftRank rank) {
        if (followTv == null || rank == null) return;

        UserBase user = rank.getUser();
        if (user == null) return;

        followUser(followTv, user.getUid());
    }

    /**
     * Expects a non-null rank, which every caller checks first. A rank with no user is ignored.
     * activity is passed as both of the first two arguments.
     */
    private void enterLiveRoom(GiftRank rank) {
        UserBase user = rank.getUser();
        if (user == null) return;
        PageRouter.openLive(activity, activity, user.getUid());
    }

    /**
     * Fills one slot in one of four ways. A null rank gives a placeholder. A rank with a null user
     * returns at once and leaves the slot as it was. A mystery user gets the mystery avatar and a
     * bold gradient name. Any other user gets the full data.
     */
    private void bindRank(GiftRank rank, GradientTextView usernameTv,
                          AppCompatTextView countTv,
                          AppCompatTextView followTv,
                          AppCompatImageView avatarIv,
                          SVGAImageView liveStateSiv,
                          LabelView lbv) {
        // Example: with isLiveMode true every count in all three slots shows ic_diamond_n; with
        // false, ic_candy.
        @DrawableRes int countIconRes = isLiveMode ? R.drawable.ic_diamond_n : R.drawable.ic_candy;
        // The placeholder slot shows a count of "0" and a disabled, GONE follow button. The label
        // view is left untouched in this branch.
        if (rank == null) {
            avatarIv.setImageResource(R.drawable.ic_placeholder_avatar);

            usernameTv.setText(R.string.mystery_man);
            usernameTv.disableGradient();
            usernameTv.setBold(false);

            countTv.setText("0");
            countTv.setCompoundDrawablesWithIntrinsicBounds(countIconRes, 0, 0, 0);

            liveStateSiv.setVisibility(GONE);

            followTv.setEnabled(false);
            followTv.setVisibility(GONE);
            return;
        }

        UserBase user = rank.getUser();
        if (user == null) return;
        // In the mystery branch the count, live-state view and follow text are not changed.
        // INVISIBLE keeps the label's space in the layout. The follow button is INVISIBLE outside
        // live mode but GONE inside it.
        if (user.isMystery()) {
            avatarIv.setImageResource(R.drawable.ic_mystery_avatar);

            usernameTv.setText(R.string.mystery_man);
            usernameTv.setBold(true);
            usernameTv.enableGradient();

            lbv.setVisibility(INVISIBLE);

            if (isLiveMode) {
                followTv.setVisibility(GONE);
            } else {
                followTv.setVisibility(INVISIBLE);
            }
        } else {
            lbv.setVisibility(VISIBLE);
            usernameTv.setBold(false);
            usernameTv.disableGradient();

            if (isLiveMode) {
                followTv.setVisibility(GONE);
            } else {
                followTv.setVisibility(VISIBLE);
                // Your own entry gets a disabled follow button. Its text is not set in this
                // branch, so it keeps whatever it showed before.
                User currentUser = UserManager.getInstance().getUser();
                if (currentUser != null && user.getUid() == currentUser.getUid()) {
                    followTv.setEnabled(false);
                } else {
                    Relation relation = rank.getRelation();
                    // A missing relation counts as not followed, so the button stays enabled and
                    // reads follow.
                    boolean followed = relation != null && relation.follow();
                    followTv.setEnabled(!followed);
                    followTv.setText(followed ? R.string.followed : R.string.follow);
                }
            }

            // With no live, the animation is hidden and stopped; otherwise the living-avatar SVGA
            // asset is loaded into the view.
            if (rank.getLive() == null) {
                liveStateSiv.setVisibility(GONE);
                liveStateSiv.stopAnimation();
            } else {
                GlideImageUtils.loadSvga("svga/living_avatar.svga", liveStateSiv, null);
            }

            countTv.setText(TextFormatUtils.formatCompactNumber(rank.getCount()));
            countTv.setCompoundDrawablesWithIntrinsicBounds(countIconRes, 0, 0, 0);
            usernameTv.setText(user.getName());
            // The same placeholder drawable is passed for both placeholder arguments.
            GlideImageUtils.loadWithPlaceholders(activity, user.getAvatar(),
                    R.drawable.ic_placeholder_avatar,
                    R.drawable.ic_placeholder_avatar,
                    avatarIv);
            lbv.setData(user.getLabelList());
        }
    }

    private void openUserInfo(long uid) {
        activity.startActivity(UserInfoActivity.createIntent(activity, uid));
    }

    /**
     * Does nothing in live mode or when the entry has no user. A live room opens only when
     * LivePushActivity.liveStarted is false and the rank has a live. Example: while liveStarted is
     * true, tapping an entry that is live opens its profile instead.
     */
    private void onAvatarClicked(GiftRank rank) {
        if (rank == null || isLiveMode || rank.getUser() == null) return;

        UserBase user = rank.getUser();
        if (!LivePushActivity.liveStarted && rank.getLive() != null) {
            enterLiveRoom(rank);
        } else {
            openUserInfo(user.getUid());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A null field means the views are not bound yet, so binding waits for a later attach.
        if (mFirstUsernameTv == null) return;
        // With all three ranks null nothing is bound and the layout keeps its own contents. If
        // even one rank is set, the null slots get the placeholder state.
        if (firstRank == null && secondRank == null && thirdRank == null)
            return;

        bindRank(firstRank, mFirstUsernameTv, mFirstCountTv, mFirstFollowTv, mFirstAvatarIv, mFirstLiveStateSiv, mFirstLbv);
        bindRank(secondRank, mSecondUsernameTv, mSecondCountTv, mSecondFollowTv, mSecondAvatarIv, mSecondLiveStateSiv, mSecondLbv);
        bindRank(thirdRank, mThirdUsernameTv, mThirdCountTv, mThirdFollowTv, mThirdAvatarIv, mThirdLiveStateSiv, mThirdLbv);
    }
}
