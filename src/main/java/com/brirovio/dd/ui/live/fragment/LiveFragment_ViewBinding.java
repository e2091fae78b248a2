/*
 * Binds the live-room screen's views to fields of a LiveFragment, wires its click handlers, and
 * later undoes both. The constructor looks up each id under the given root view, checks its type
 * and stores it in the matching fragment field. For clickable views it also keeps the raw View in
 * a private field of this class and attaches a debouncing listener that forwards to the fragment's
 * single onClick. unbind reverses this: it clears the fragment's fields, detaches every listener
 * it attached and drops its own references. The constructor must run before the fragment reads
 * these fields, and unbind may run only once per instance.
 */
package com.brirovio.dd.ui.live.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.dream.like.lite.R;
import com.brirovio.dd.ui.widget.GradientTextView;
import com.brirovio.dd.ui.widget.LiveTagView;
import com.brirovio.dd.ui.widget.MainAvatarView;
import com.brirovio.dd.ui.widget.PkInviteProgressView;
import com.brirovio.dd.ui.widget.live.ClearScreenLayout;
import com.brirovio.dd.ui.widget.live.FireworksView;
import com.brirovio.dd.ui.widget.live.FreeGiftComboView;
import com.brirovio.dd.ui.widget.live.LiveNewEventView;
import com.brirovio.dd.ui.widget.live.LiveNotificationSmallView;
import com.brirovio.dd.ui.widget.live.LiveRecCardView;
import com.brirovio.dd.ui.widget.live.LiveWishView;
import com.brirovio.dd.ui.widget.live.SuperLuckView;
import com.brirovio.dd.ui.widget.live.TreasureChestView;
import com.brirovio.dd.ui.widget.live.rp.RedPackRainLiveCdView;
import com.brirovio.dd.ui.widget.live.rp.RedPackView;
import com.brirovio.dd.ui.widget.pub.PubView;
import com.brirovio.dd.ui.widget.rewardlayout.RewardLayout;
import com.youth.banner.Banner;

/**
 * Implements ButterKnife's Unbinder, so the owner can hold one handle and release the whole
 * binding with a single unbind call.
 */
public class LiveFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound. The constructor sets it and unbind clears it to null, which unbind
     * then treats as the "already unbound" marker.
     */
    private LiveFragment target;

    /**
     * Raw views that received a click listener, kept so unbind can detach each listener without
     * looking the view up again. There are 26 of them, one per listener attached in the
     * constructor, and unbind clears each one.
     */
    private View preLiveView;
    private View followView;
    private View audienceView;
    private View hotRankView;
    private View hourRankView;
    private View moreView;
    private View giftView;
    private View lockView;
    private View firstChargeView;
    private View userView;
    private View inviteView;
    private View modelChangeView;
    private View wishView;
    private View guestLiveView;
    private View pkView;
    private View superLuckView;
    private View sayView;
    private View redPackView;
    private View redPackEntranceView;
    private View chatView;
    private View settingView;
    private View turntableView;
    private View roomTypeView;
    private View dataView;
    /**
     * Only gameCloseView and freeGiftRankView have no matching fragment field; they are bound
     * purely for their clicks.
     */
    private View gameCloseView;
    private View freeGiftRankView;

    /**
     * Marked for the UI thread because it sets listeners on live views and writes view fields that
     * the fragment reads on that thread. source is the root to search, and each lookup is by id
     * beneath it.
     */
    @UiThread
    public LiveFragment_ViewBinding(final LiveFragment target, View source) {
        this.target = target;

        // Reused scratch variable for each clickable view. It holds the plain View between lookup
        // and cast, so the same object can be stored, cast and given a listener.
        View view;
        // findRequiredViewAsType fails with an exception that quotes the description string if the
        // id is absent or the view has another type. The constructor stops at the first failure,
        // so fields bound earlier stay set and later ones stay null.
        target.mRootCl = Utils.findRequiredViewAsType(source, R.id.live_cl_root, "field 'mRootCl'", ConstraintLayout.class);
        target.mSivHeadwear = Utils.findRequiredViewAsType(source, R.id.siv_headwear, "field 'mSivHeadwear'", MainAvatarView.class);
        // Clickable views take two steps, findRequiredView then castView, instead of one typed
        // lookup. The untyped View is kept in preLiveView for unbind. The description names both
        // the field and onClick, so a missing id is reported against both uses.
        view = Utils.findRequiredView(source, R.id.ll_pre_live, "field 'mPreLiveLl' and method 'onClick'");
        target.mPreLiveLl = Utils.castView(view, R.id.ll_pre_live, "field 'mPreLiveLl'", LinearLayoutCompat.class);
        preLiveView = view;
        // The listener captures the constructor's final target parameter, not this.target.
        // Clearing this.target in unbind therefore does not disconnect it; only the
        // setOnClickListener(null) calls there do. The debouncing base class filters rapid
        // repeated clicks before doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener calls the same onClick, so the fragment has to tell sources apart
                // from v itself, for example by its id. v is the clicked view, the same object
                // stored in the matching field.
                target.onClick(v);
            }
        });
        target.mPreAvatarIv = Utils.findRequiredViewAsType(source, R.id.live_iv_pre_avatar, "field 'mPreAvatarIv'", AppCompatImageView.class);
        target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.live_iv_avatar, "field 'mAvatarIv'", AppCompatImageView.class);
        target.mUsernameTv = Utils.findRequiredViewAsType(source, R.id.live_tv_username, "field 'mUsernameTv'", AppCompatTextView.class);
        target.mLabelTv = Utils.findRequiredViewAsType(source, R.id.live_tv_label, "field 'mLabelTv'", AppCompatTextView.class);
        // The same pattern repeats for each clickable view below: look up, cast into the fragment
        // field, remember the raw view, attach the forwarding listener.
        view = Utils.findRequiredView(source, R.id.live_iv_follow, "field 'mFollowIv' and method 'onClick'");
        target.mFollowIv = Utils.castView(view, R.id.live_iv_follow, "field 'mFollowIv'", AppCompatImageView.class);
        followView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_tv_audience, "field 'mAudienceTv' and method 'onClick'");
        target.mAudienceTv = Utils.castView(view, R.id.live_tv_audience, "field 'mAudienceTv'", AppCompatTextView.class);
        audienceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_tv_rank_hot, "field 'mHotTv' and method 'onClick'");
        target.mHotTv = Utils.castView(view, R.id.live_tv_rank_hot, "field 'mHotTv'", AppCompatTextView.class);
        hotRankView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_tv_rank_hour, "field 'mHourRankTv' and method 'onClick'");
        target.mHourRankTv = Utils.castView(view, R.id.live_tv_rank_hour, "field 'mHourRankTv'", AppCompatTextView.class);
        hourRankView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The free-gift rank text and icon are plain fields with no listener of their own here.
        // The only click wiring for that rank is on live_ll_rank_freegift, bound at the end of the
        // constructor.
        target.mFreeGiftRankTv = Utils.findRequiredViewAsType(source, R.id.live_tv_rank_freegift, "field 'mFreeGiftRankTv'", AppCompatTextView.class);
        target.mFreeGiftRankIv = Utils.findRequiredViewAsType(source, R.id.live_iv_rank_freegift, "field 'mFreeGiftRankIv'", AppCompatImageView.class);
        target.mAudienceRv = Utils.findRequiredViewAsType(source, R.id.live_rv_audience, "field 'mAudienceRv'", RecyclerView.class);
        target.mRoomIdTv = Utils.findRequiredViewAsType(source, R.id.room_id_tv, "field 'mRoomIdTv'", GradientTextView.class);
        target.mGameRv = Utils.findRequiredViewAsType(source, R.id.live_game_banner, "field 'mGameRv'", Banner.class);
        target.mLiveGameContainer = Utils.findRequiredViewAsType(source, R.id.live_fl_game_container, "field 'mLiveGameContainer'", FrameLayout.class);
        target.mPubPv = Utils.findRequiredViewAsType(source, R.id.live_rv_pub, "field 'mPubPv'", PubView.class);
        view = Utils.findRequiredView(source, R.id.live_fl_more, "field 'mMoreFl' and method 'onClick'");
        target.mMoreFl = Utils.castView(view, R.id.live_fl_more, "field 'mMoreFl'", FrameLayout.class);
        moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_iv_gift, "field 'mGiftIv' and method 'onClick'");
        target.mGiftIv = Utils.castView(view, R.id.live_iv_gift, "field 'mGiftIv'", LottieAnimationView.class);
        giftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mReconnectTv = Utils.findRequiredViewAsType(source, R.id.live_tv_reconnect, "field 'mReconnectTv'", AppCompatTextView.class);
        target.mUnreadCountIv = Utils.findRequiredViewAsType(source, R.id.live_iv_unread_count, "field 'mUnreadCountIv'", AppCompatImageView.class);
        target.mGiftRd = Utils.findRequiredViewAsType(source, R.id.live_rd_gift, "field 'mGiftRd'", RewardLayout.class);
        target.mBannerFl = Utils.findRequiredViewAsType(source, R.id.live_web_banner_container, "field 'mBannerFl'", FrameLayout.class);
        target.mTopSpace = Utils.findRequiredViewAsType(source, R.id.live_top_space, "field 'mTopSpace'", Space.class);
        view = Utils.findRequiredView(source, R.id.live_iv_lock, "field 'mLockIv' and method 'onClick'");
        target.mLockIv = Utils.castView(view, R.id.live_iv_lock, "field 'mLockIv'", AppCompatImageView.class);
        lockView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_iv_first_charge, "field 'mFirstChargeIv' and method 'onClick'");
        target.mFirstChargeIv = Utils.castView(view, R.id.live_iv_first_charge, "field 'mFirstChargeIv'", AppCompatImageView.class);
        firstChargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The notification and recommendation card widgets are bound as plain fields; this class
        // attaches no listener to them.
        target.mSmallNotificationView = Utils.findRequiredViewAsType(source, R.id.live_small_notification_view, "field 'mSmallNotificationView'", LiveNotificationSmallView.class);
        target.mRecCardView = Utils.findRequiredViewAsType(source, R.id.live_rec_card_lrcv, "field 'mRecCardView'", LiveRecCardView.class);
        view = Utils.findRequiredView(source, R.id.live_ll_user, "field 'mUserLl' and method 'onClick'");
        target.mUserLl = Utils.castView(view, R.id.live_ll_user, "field 'mUserLl'", LinearLayoutCompat.class);
        userView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mCLearScreenLayout = Utils.findRequiredViewAsType(source, R.id.live_csl_root, "field 'mCLearScreenLayout'", ClearScreenLayout.class);
        view = Utils.findRequiredView(source, R.id.live_iv_1v1_invite, "field 'm1v1InviteIv' and method 'onClick'");
        target.m1v1InviteIv = Utils.castView(view, R.id.live_iv_1v1_invite, "field 'm1v1InviteIv'", ImageView.class);
        inviteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_iv_1v1_model_change, "field 'm1v1ModelChangeIv' and method 'onClick'");
        target.m1v1ModelChangeIv = Utils.castView(view, R.id.live_iv_1v1_model_change, "field 'm1v1ModelChangeIv'", ImageView.class);
        modelChangeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mMoreUnreadCountTv = Utils.findRequiredViewAsType(source, R.id.live_tv_more_unread_count, "field 'mMoreUnreadCountTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.live_wish, "field 'mLiveWishView' and method 'onClick'");
        target.mLiveWishView = Utils.castView(view, R.id.live_wish, "field 'mLiveWishView'", LiveWishView.class);
        wishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The guest-live frame and the PK frame are clickable. Their related count, icon and
        // progress views are bound right after them as plain fields without listeners.
        view = Utils.findRequiredView(source, R.id.live_fl_guestlive, "field 'mGuestLiveFl' and method 'onClick'");
        target.mGuestLiveFl = Utils.castView(view, R.id.live_fl_guestlive, "field 'mGuestLiveFl'", FrameLayout.class);
        guestLiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mGuestLiveCountTv = Utils.findRequiredViewAsType(source, R.id.live_tv_guestlive_count, "field 'mGuestLiveCountTv'", AppCompatTextView.class);
        target.mGuestLiveIv = Utils.findRequiredViewAsType(source, R.id.live_iv_guestlive, "field 'mGuestLiveIv'", AppCompatImageView.class);
        view = Utils.findRequiredView(source, R.id.live_fl_pk, "field 'mFlPk' and method 'onClick'");
        target.mFlPk = Utils.castView(view, R.id.live_fl_pk, "field 'mFlPk'", FrameLayout.class);
        pkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mPkIv = Utils.findRequiredViewAsType(source, R.id.live_iv_pk, "field 'mPkIv'", AppCompatImageView.class);
        target.mPkProgress = Utils.findRequiredViewAsType(source, R.id.pk_progress, "field 'mPkProgress'", PkInviteProgressView.class);
        target.mRecommendCardTv = Utils.findRequiredViewAsType(source, R.id.live_tv_recommend_card, "field 'mRecommendCardTv'", AppCompatTextView.class);
        target.mFireworksView = Utils.findRequiredViewAsType(source, R.id.fireworks_view, "field 'mFireworksView'", FireworksView.class);
        target.mFreeGiftComboView = Utils.findRequiredViewAsType(source, R.id.free_gift_combo_view, "field 'mFreeGiftComboView'", FreeGiftComboView.class);
        // Bound with findRequiredView and no cast, so mFreeGiftView keeps the plain View type and
        // only the presence of the id is checked, not its class.
        target.mFreeGiftView = Utils.findRequiredView(source, R.id.live_fl_free_gift, "field 'mFreeGiftView'");
        target.mLiveTreasureView = Utils.findRequiredViewAsType(source, R.id.live_treasure_view, "field 'mLiveTreasureView'", TreasureChestView.class);
        view = Utils.findRequiredView(source, R.id.live_super_luck_view, "field 'mSuperLuckView' and method 'onClick'");
        target.mSuperLuckView = Utils.castView(view, R.id.live_super_luck_view, "field 'mSuperLuckView'", SuperLuckView.class);
        superLuckView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_iv_say, "field 'mSayTv' and method 'onClick'");
        target.mSayTv = Utils.castView(view, R.id.live_iv_say, "field 'mSayTv'", TextView.class);
        sayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mRedPackRainLiveCdView = Utils.findRequiredViewAsType(source, R.id.live_rp_rain_cd_view, "field 'mRedPackRainLiveCdView'", RedPackRainLiveCdView.class);
        view = Utils.findRequiredView(source, R.id.live_redpack_view, "field 'mLiveRedPackView' and method 'onClick'");
        target.mLiveRedPackView = Utils.castView(view, R.id.live_redpack_view, "field 'mLiveRedPackView'", RedPackView.class);
        redPackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_iv_redpack, "field 'mRedPackEntranceIv' and method 'onClick'");
        target.mRedPackEntranceIv = Utils.castView(view, R.id.live_iv_redpack, "field 'mRedPackEntranceIv'", ImageView.class);
        redPackEntranceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // mGiftVf, like mVfRank further down, is only looked up here; this class never starts or
        // stops its flipping.
        target.mGiftVf = Utils.findRequiredViewAsType(source, R.id.live_vf_gift, "field 'mGiftVf'", ViewFlipper.class);
        view = Utils.findRequiredView(source, R.id.live_fl_chat, "field 'mChatFl' and method 'onClick'");
        target.mChatFl = Utils.castView(view, R.id.live_fl_chat, "field 'mChatFl'", FrameLayout.class);
        chatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_iv_setting, "field 'mLiveSettingIv' and method 'onClick'");
        target.mLiveSettingIv = Utils.castView(view, R.id.live_iv_setting, "field 'mLiveSettingIv'", ImageView.class);
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Container and badge views such as mOperaterLlc and the unread-count views get no
        // listener. Only views stored in this class's private fields take part in click handling.
        target.mOperaterLlc = Utils.findRequiredViewAsType(source, R.id.live_ll_operate, "field 'mOperaterLlc'", LinearLayoutCompat.class);
        target.mMoreUnreadCountIv = Utils.findRequiredViewAsType(source, R.id.live_iv_more_unread_count, "field 'mMoreUnreadCountIv'", ImageView.class);
        target.mLlGameContainer = Utils.findRequiredViewAsType(source, R.id.ll_game_container, "field 'mLlGameContainer'", LinearLayoutCompat.class);
        view = Utils.findRequiredView(source, R.id.live_iv_turntable, "field 'mIvTurntable' and method 'onClick'");
        target.mIvTurntable = Utils.castView(view, R.id.live_iv_turntable, "field 'mIvTurntable'", AppCompatImageView.class);
        turntableView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mLiveNewEventView = Utils.findRequiredViewAsType(source, R.id.live_new_event_view, "field 'mLiveNewEventView'", LiveNewEventView.class);
        view = Utils.findRequiredView(source, R.id.live_iv_room_type, "field 'mLiveIvRoomType' and method 'onClick'");
        target.mLiveIvRoomType = Utils.castView(view, R.id.live_iv_room_type, "field 'mLiveIvRoomType'", AppCompatImageView.class);
        roomTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_iv_data, "field 'mLiveIvData' and method 'onClick'");
        target.mLiveIvData = Utils.castView(view, R.id.live_iv_data, "field 'mLiveIvData'", AppCompatImageView.class);
        dataView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mLiveEventTagView = Utils.findRequiredViewAsType(source, R.id.live_event_tag, "field 'mLiveEventTagView'", LiveTagView.class);
        target.mVfRank = Utils.findRequiredViewAsType(source, R.id.live_vf_rank_hour, "field 'mVfRank'", ViewFlipper.class);
        // Bound for its click only. The description names just the method and no fragment field
        // receives the view, so gameCloseView is the sole reference this class keeps.
        view = Utils.findRequiredView(source, R.id.live_iv_game_close, "method 'onClick'");
        gameCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Same click-only pattern for live_ll_rank_freegift; freeGiftRankView is its only stored
        // reference.
        view = Utils.findRequiredView(source, R.id.live_ll_rank_freegift, "method 'onClick'");
        freeGiftRankView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied into a local before this.target is cleared, so the field-clearing lines below can
        // still reach the fragment.
        LiveFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before any other step, so a repeated call is refused by the check above even if
        // a later step throws.
        this.target = null;

        // Sets to null every fragment field the constructor assigned, in the same order, including
        // mFreeGiftView. The two click-only views have no fragment field to clear.
        target.mRootCl = null;
        target.mSivHeadwear = null;
        target.mPreLiveLl = null;
        target.mPreAvatarIv = null;
        target.mAvatarIv = null;
        target.mUsernameTv = null;
        target.mLabelTv = null;
        target.mFollowIv = null;
        target.mAudienceTv = null;
        target.mHotTv = null;
        target.mHourRankTv = null;
        target.mFreeGiftRankTv = null;
        target.mFreeGiftRankIv = null;
        target.mAudienceRv = null;
        target.mRoomIdTv = null;
        target.mGameRv = null;
        target.mLiveGameContainer = null;
        target.mPubPv = null;
        target.mMoreFl = null;
        target.mGiftIv = null;
        target.mReconnectTv = null;
        target.mUnreadCountIv = null;
        target.mGiftRd = null;
        target.mBannerFl = null;
        target.mTopSpace = null;
        target.mLockIv = null;
        target.mFirstChargeIv = null;
        target.mSmallNotificationView = null;
        target.mRecCardView = null;
        target.mUserLl = null;
        target.mCLearScreenLayout = null;
        target.m1v1InviteIv = null;
        target.m1v1ModelChangeIv = null;
        target.mMoreUnreadCountTv = null;
        target.mLiveWishView = null;
        target.mGuestLiveFl = null;
        target.mGuestLiveCountTv = null;
        target.mGuestLiveIv = null;
        target.mFlPk = null;
        target.mPkIv = null;
        target.mPkProgress = null;
        target.mRecommendCardTv = null;
        target.mFireworksView = null;
        target.mFreeGiftComboView = null;
        target.mFreeGiftView = null;
        target.mLiveTreasureView = null;
        target.mSuperLuckView = null;
        target.mSayTv = null;
        target.mRedPackRainLiveCdView = null;
        target.mLiveRedPackView = null;
        target.mRedPackEntranceIv = null;
        target.mGiftVf = null;
        target.mChatFl = null;
        target.mLiveSettingIv = null;
        target.mOperaterLlc = null;
        target.mMoreUnreadCountIv = null;
        target.mLlGameContainer = null;
        target.mIvTurntable = null;
        target.mLiveNewEventView = null;
        target.mLiveIvRoomType = null;
        target.mLiveIvData = null;
        target.mLiveEventTagView = null;
        target.mVfRank = null;

        // Each listener is removed before its reference is dropped. This breaks the link from the
        // view back to the fragment through the captured target, so a view that outlives this
        // binding cannot call onClick on a stale fragment.
        preLiveView.setOnClickListener(null);
        preLiveView = null;
        followView.setOnClickListener(null);
        followView = null;
        audienceView.setOnClickListener(null);
        audienceView = null;
        hotRankView.setOnClickListener(null);
        hotRankView = null;
        hourRankView.setOnClickListener(null);
        hourRankView = null;
        moreView.setOnClickListener(null);
        moreView = null;
        giftView.setOnClickListener(null);
        giftView = null;
        lockView.setOnClickListener(null);
        lockView = null;
        firstChargeView.setOnClickListener(null);
        firstChargeView = null;
        userView.setOnClickListener(null);
        userView = null;
        inviteView.setOnClickListener(null);
        inviteView = null;
        modelChangeView.setOnClickListener(null);
        modelChangeView = null;
        wishView.setOnClickListener(null);
        wishView = null;
        guestLiveView.setOnClickListener(null);
        guestLiveView = null;
        pkView.setOnClickListener(null);
        pkView = null;
        superLuckView.setOnClickListener(null);
        superLuckView = null;
        sayView.setOnClickListener(null);
        sayView = null;
        redPackView.setOnClickListener(null);
        redPackView = null;
        redPackEntranceView.setOnClickListener(null);
        redPackEntranceView = null;
        chatView.setOnClickListener(null);
        chatView = null;
        settingView.setOnClickListener(null);
        settingView = null;
        turntableView.setOnClickListener(null);
        turntableView = null;
        roomTypeView.setOnClickListener(null);
        roomTypeView = null;
        dataView.setOnClickListener(null);
        dataView = null;
        gameCloseView.setOnClickListener(null);
        gameCloseView = null;
        freeGiftRankView.setOnClickListener(null);
        // After this the instance holds no references and has no way to bind again, so binding a
        // new view hierarchy needs a new instance.
        freeGiftRankView = null;
    }
}
