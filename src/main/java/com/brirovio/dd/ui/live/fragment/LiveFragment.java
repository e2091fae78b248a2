package com.brirovio.dd.ui.live.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dream.like.lite.R;
import com.brirovio.dd.analytics.AnalyticsTracker;
import com.brirovio.dd.analytics.EventType;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveUser;
import com.brirovio.dd.data.im.payload.pk.PkBoard;
import com.brirovio.dd.data.im.payload.pk.PkUser;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.AppConfs;
import com.brirovio.dd.data.model.BulletScreen;
import com.brirovio.dd.data.model.FreeGift;
import com.brirovio.dd.data.model.LiveEntryData;
import com.brirovio.dd.data.model.LiveOnData;
import com.brirovio.dd.data.model.LiveRoomType;
import com.brirovio.dd.data.model.LiveState;
import com.brirovio.dd.data.model.PkData;
import com.brirovio.dd.data.model.Relation;
import com.brirovio.dd.data.model.UserInfo;
import com.brirovio.dd.data.repository.AppConfsRepo;
import com.brirovio.dd.data.repository.TurntableRepo;
import com.brirovio.dd.event.GuestHangupEvent;
import com.brirovio.dd.event.PkMatchFailedEvent;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.resource.ResultCode;
import com.brirovio.dd.guestlive.listener.PayloadListener;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.live.activity.LivePlayActivity;
import com.brirovio.dd.ui.live.adapter.SimpleAudienceAdapter;
import com.brirovio.dd.ui.live.dialog.AnchorMoreDialog;
import com.brirovio.dd.ui.live.dialog.FreeGiftRankDialog;
import com.brirovio.dd.ui.live.dialog.GamePanelDialog;
import com.brirovio.dd.ui.live.dialog.GuestLiveDialog;
import com.brirovio.dd.ui.live.dialog.GuestLiveUserDialog;
import com.brirovio.dd.ui.live.dialog.LiveInputDialog;
import com.brirovio.dd.ui.live.dialog.LiveRoomTypeDialog;
import com.brirovio.dd.ui.live.dialog.WishPoolAnchorGiftDialog;
import com.brirovio.dd.ui.live.dialog.WishPoolEditDialog;
import com.brirovio.dd.ui.live.dialog.WishPoolUserGiftDialog;
import com.brirovio.dd.ui.live.dialog.rp.GiveRedPackDialog;
import com.brirovio.dd.ui.me.noble.activity.NobleActivity;
import com.brirovio.dd.ui.msg.dialog.FollowRemindDialog;
import com.brirovio.dd.ui.widget.AnchorUpgradeView;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.ui.widget.GradientTextView;
import com.brirovio.dd.ui.widget.LiveTagView;
import com.brirovio.dd.ui.widget.MainAvatarView;
import com.brirovio.dd.ui.widget.PkBoardView;
import com.brirovio.dd.ui.widget.PkInviteProgressView;
import com.brirovio.dd.ui.widget.giftview.gift2.GiftDialog2;
import com.brirovio.dd.ui.widget.live.BigGiftView;
import com.brirovio.dd.ui.widget.live.ClearScreenLayout;
import com.brirovio.dd.ui.widget.live.FireworksView;
import com.brirovio.dd.ui.widget.live.FreeGiftComboView;
import com.brirovio.dd.ui.widget.live.GuestView;
import com.brirovio.dd.ui.widget.live.LiveEntryAnim;
import com.brirovio.dd.ui.widget.live.LiveGuideView;
import com.brirovio.dd.ui.widget.live.LiveNewEventView;
import com.brirovio.dd.ui.widget.live.LiveNotificationSmallView;
import com.brirovio.dd.ui.widget.live.LiveNotifyView;
import com.brirovio.dd.ui.widget.live.LiveRecCardView;
import com.brirovio.dd.ui.widget.live.LiveSuperLuckNotifyView;
import com.brirovio.dd.ui.widget.live.LiveWishView;
import com.brirovio.dd.ui.widget.live.SuperLuckView;
import com.brirovio.dd.ui.widget.live.TreasureChestView;
import com.brirovio.dd.ui.widget.live.bulletscreen.BulletScreenView;
import com.brirovio.dd.ui.widget.live.rp.RedPackRainLiveCdView;
import com.brirovio.dd.ui.widget.live.rp.RedPackView;
import com.brirovio.dd.ui.widget.pub.PubView;
import com.brirovio.dd.ui.widget.rewardlayout.RewardLayout;
import com.brirovio.app.util.FragmentUtils;
import com.brirovio.app.util.TimeUtils;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.vm.GuestLiveViewModel;
import com.brirovio.dd.vm.LiveItemsViewModel;
import com.brirovio.dd.vm.LiveViewModel;
import com.brirovio.dd.vm.PkViewModel;
import com.brirovio.dd.vm.RedPackViewModel;
import com.brirovio.dd.vm.RelationViewModel;
import com.brirovio.dd.vm.TurntableViewModel;
import com.brirovio.dd.vm.UserViewModel;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LiveFragment extends BaseFragment implements PayloadListener {
    private Unbinder unbinder;

    private static final long NEXT_AVATAR_INTERVAL_MILLIS = 1000L;
    private static final long RECOMMEND_COUNTDOWN_INTERVAL_MILLIS = 1000L;

    private static final int MSG_FIRST_CHARGE_TIPS = 1;
    private static final int MSG_GIFT_TIPS = 2;
    private static final int MSG_FOLLOW_REMIND = 3;
    private static final int MSG_OPEN_VIP_TIPS = 4;
    private static final int MSG_TEXT_TIPS = 6;
    private static final int MSG_NEXT_WISH_TIPS = 7;
    private static final int MSG_RECOMMEND_COUNTDOWN = 8;

    /**
     * All MSG_ codes share one handler, so every value must stay distinct from the others.
     */
    private static final int MSG_PK_AVATAR = 10086;

    private GiftDialog2 giftDialog;
    private boolean canRequestGuestLive;
    private LiveViewModel liveViewModel;
    private GuestLiveViewModel guestLiveViewModel;
    private PkViewModel pkViewModel;
    private RelationViewModel relationViewModel;
    private LiveItemsViewModel liveItemsViewModel;
    private RedPackViewModel redPackViewModel;
    private TurntableViewModel turntableViewModel;

    @BindView(R.id.mRootCl)
    ConstraintLayout mRootCl;
    @BindView(R.id.topSpace)
    Space mTopSpace;
    @BindView(R.id.mUserLl)
    LinearLayoutCompat mUserLl;

    @BindView(R.id.mAvatarIv)
    AppCompatImageView mAvatarIv;
    @BindView(R.id.mSivHeadwear)
    MainAvatarView mSivHeadwear;
    @BindView(R.id.mUsernameTv)
    AppCompatTextView mUsernameTv;
    @BindView(R.id.mLabelTv)
    AppCompatTextView mLabelTv;
    @BindView(R.id.mFollowIv)
    AppCompatImageView mFollowIv;
    @BindView(R.id.mRoomIdTv)
    GradientTextView mRoomIdTv;
    @BindView(R.id.mRecCardView)
    LiveRecCardView mRecCardView;
    @BindView(R.id.mLiveEventTagView)
    LiveTagView mLiveEventTagView;
    @BindView(R.id.pubView)
    PubView mPubPv;
    @BindView(R.id.tv_live_state)
    AppCompatTextView mReconnectTv;
    @BindView(R.id.mLiveIvData)
    AppCompatImageView mLiveIvData;
    @BindView(R.id.mLiveIvRoomType)
    AppCompatImageView mLiveIvRoomType;

    @BindView(R.id.mGuestLiveIv)
    AppCompatImageView mGuestLiveIv;
    @BindView(R.id.mPkIv)
    AppCompatImageView mPkIv;
    @BindView(R.id.mUnreadCountIv)
    AppCompatImageView mUnreadCountIv;
    @BindView(R.id.mMoreUnreadCountIv)
    ImageView mMoreUnreadCountIv;
    @BindView(R.id.mFlPk)
    FrameLayout mFlPk;
    @BindView(R.id.pkProgress)
    PkInviteProgressView mPkProgress;
    @BindView(R.id.m1v1InviteIv)
    ImageView m1v1InviteIv;
    @BindView(R.id.m1v1ModelChangeIv)
    ImageView m1v1ModelChangeIv;

    @BindView(R.id.mRecommendCardTv)
    AppCompatTextView mRecommendCardTv;
    @BindView(R.id.mPreAvatarIv)
    AppCompatImageView mPreAvatarIv;
    @BindView(R.id.mPreLiveLl)
    LinearLayoutCompat mPreLiveLl;

    @BindView(R.id.mAudienceRv)
    RecyclerView mAudienceRv;

    @BindView(R.id.mAudienceTv)
    AppCompatTextView mAudienceTv;
    @BindView(R.id.mLockIv)
    AppCompatImageView mLockIv;
    @BindView(R.id.mHotTv)
    AppCompatTextView mHotTv;
    @BindView(R.id.mOperaterLlc)
    LinearLayoutCompat mOperaterLlc;

    @BindView(R.id.mLlGameContainer)
    LinearLayoutCompat mLlGameContainer;

    @BindView(R.id.mGameRv)
    Banner mGameRv;

    @BindView(R.id.mGiftIv)
    LottieAnimationView mGiftIv;

    @BindView(R.id.rvLiveContainer)
    FrameLayout mLiveGameContainer;
    @BindView(R.id.mChatFl)
    FrameLayout mChatFl;
    @BindView(R.id.mBannerFl)
    FrameLayout mBannerFl;
    @BindView(R.id.mGuestLiveFl)
    FrameLayout mGuestLiveFl;
    @BindView(R.id.mMoreFl)
    FrameLayout mMoreFl;

    @BindView(R.id.mSayTv)
    TextView mSayTv;

    @BindView(R.id.mFreeGiftRankTv)
    AppCompatTextView mFreeGiftRankTv;

    @BindView(R.id.mFreeGiftRankIv)
    AppCompatImageView mFreeGiftRankIv;

    @BindView(R.id.mHourRankTv)
    AppCompatTextView mHourRankTv;

    @BindView(R.id.mGuestLiveCountTv)
    AppCompatTextView mGuestLiveCountTv;

    @BindView(R.id.fgcvGiftCombo)
    FreeGiftComboView mFreeGiftComboView;

    @BindView(R.id.mFirstChargeIv)
    AppCompatImageView mFirstChargeIv;

    @BindView(R.id.iv_turntable)
    AppCompatImageView mIvTurntable;

    @BindView(R.id.mLiveSettingIv)
    ImageView mLiveSettingIv;

    @BindView(R.id.mLiveNewEventView)
    LiveNewEventView mLiveNewEventView;

    @BindView(R.id.mRedPackEntranceIv)
    ImageView mRedPackEntranceIv;

    @BindView(R.id.mLiveRedPackView)
    RedPackView mLiveRedPackView;

    @BindView(R.id.mRedPackRainLiveCdView)
    RedPackRainLiveCdView mRedPackRainLiveCdView;

    @BindView(R.id.tv_msg_count)
    TextView mMoreUnreadCountTv;

    @BindView(R.id.mFreeGiftView)
    View mFreeGiftView;

    @BindView(R.id.liveTreasureView)
    TreasureChestView mLiveTreasureView;

    @BindView(R.id.cLearScreenLayout)
    ClearScreenLayout mCLearScreenLayout;

    @BindView(R.id.mLiveWishView)
    LiveWishView mLiveWishView;

    @BindView(R.id.giftRewardLayout)
    RewardLayout mGiftRd;

    @BindView(R.id.ll_gift_marquee)
    ViewFlipper mGiftVf;

    @BindView(R.id.ll_rank_marquee)
    ViewFlipper mVfRank;

    @BindView(R.id.superLuckView)
    SuperLuckView mSuperLuckView;

    @BindView(R.id.smallNotificationView)
    LiveNotificationSmallView mSmallNotificationView;

    @BindView(R.id.fireworksView)
    FireworksView mFireworksView;

    private SoundPool soundPool;
    private Map<Integer, Integer> soundIds;
    private int soundId;
    private long audienceCount;

    private boolean isMicBottom = false;
    private AnchorUpgradeView anchorUpgradeView;
    private PkUser pkUser;
    private PkBoardView pkBoardView;
    private MessageHandler handler;
    private boolean isFreeGiftShown;
    private SimpleAudienceAdapter audienceAdapter;
    private LiveEntryData liveEntryData;
    private LiveGuideView guideView;
    private GuestLiveUser guestLiveUser;
    GuestView guestView;
    LiveEntryAnim liveEntryAnim;
    private boolean inPk, isGuestMicOn, isConnected = true;
    private boolean isOneOnOne;
    private Anchor anchor;
    private LiveState liveState = LiveState.CONNECT_SUCCEED;
    private PkData.State pkState = PkData.State.IDLE;
    private FragmentActivity activity;
    private boolean isGiftPanelOpen = false;
    private boolean isHot, entryLoaded, followed, isLoading, giftIncrLimit, isLuckyGiftShown, isSuperLuckShown;
    private boolean isSuperLuckEnabled = true;
    LiveNotifyView liveNotifyView;
    private LiveSuperLuckNotifyView superLuckNotifyView;
    private List<com.brirovio.dd.data.model.Banner> bannerList;
    private ConfirmDialog confirmDialog;
    private int freeGiftMissCount = 0;
    private PkBoard pkBoard;
    private boolean isMatchingPk;
    BigGiftView bigGiftView;
    int avatarIndex;
    private int loopCount = 0;
    private long recommendCountdownMillis;
    private ArrayMap<Integer, ObjectAnimator> animatorMap;
    private UserViewModel userViewModel;
    private TurntableRepo turntableRepo;
    private List<Object> avatarList;
    private Runnable pendingTask = () -> runPendingTask();

    private LiveRoomType roomType;

    BulletScreenView<BulletScreen> bulletScreenView;

    // Shows the next avatar on the PK button and schedules the following one.
    private void cycleAvatar() {
        // Precondition: avatarList is non-empty and avatarIndex is within range, or get() throws.
        // The handler calls this every NEXT_AVATAR_INTERVAL_MILLIS, so the PK button keeps cycling
        // avatars until MSG_PK_AVATAR is removed from the handler.
        GlideImageUtils.loadWithPlaceholders(
            getContext(),
            avatarList.get(avatarIndex),
            R.drawable.ic_placeholder_avatar,
            R.drawable.ic_placeholder_avatar,
            mPkIv
        );
        // Wraps back to the first avatar after the last one. For example, with three avatars the
        // order is 0, 1, 2, 0, 1 and so on.
        if (avatarIndex < avatarList.size() - 1) {
            avatarIndex++;
        } else {
            avatarIndex = 0;
        }
        // Each call schedules the next one, so no outside timer is needed. Removing MSG_PK_AVATAR
        // from the handler is the only way to stop the cycle.
        handler.sendEmptyMessageDelayed(MSG_PK_AVATAR, NEXT_AVATAR_INTERVAL_MILLIS);
    }

    /**
     * The handler is static and holds the fragment only through a WeakReference. A delayed message
     * still in the queue therefore does not keep the fragment alive. Once the fragment is
     * collected, its pending messages are dropped.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<LiveFragment> fragmentRef;

        MessageHandler(LiveFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            LiveFragment fragment = fragmentRef.get();
            // The fragment may already be gone when a delayed message arrives. In that case the
            // message is ignored.
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case MSG_FIRST_CHARGE_TIPS:
                    fragment.openFirstChargePage();
                    break;
                case MSG_GIFT_TIPS:
                    fragment.sendGiftTips();
                    break;
                case MSG_FOLLOW_REMIND:
                    fragment.showFollowRemindIfNeeded();
                    break;
                case MSG_OPEN_VIP_TIPS:
                    fragment.sendOpenVipTips();
                    break;
                case MSG_TEXT_TIPS:
                    fragment.sendTextTips();
                    break;
                case MSG_NEXT_WISH_TIPS:
                    // Whoever sends MSG_NEXT_WISH_TIPS must put a String in msg.obj. Any other
                    // type throws ClassCastException here.
                    fragment.showWishTips((String) msg.obj);
                    break;
                case MSG_RECOMMEND_COUNTDOWN:
                    fragment.updateRecommendCountdown();
                    break;
                case MSG_PK_AVATAR:
                    fragment.cycleAvatar();
                    break;
                default:
                    // No-op for unknown message types
            }
        }
    }


    /**
     * If the request fails or no relation comes back, the opponent is treated as followed.
     */
    private void updateOpponentRelation(ApiResponse<UserInfo> response) {
        // On success, getData() is assumed to be non-null.
        Relation relation =
            response.isSuccess() ? response.getData().getRelation() : null;
        boolean opponentFollowed = relation == null || relation.follow();
        pkBoardView.setOpponentRelation(opponentFollowed);
    }


    private void onAnchorMoreFirstOption(AnchorMoreDialog dialog, View v) {
        dialog.dismissAllowingStateLoss();
        showBeautySettingDialog();
    }

    private void applyLiveOnData(LiveOnData data) {
        liveEntryData = data.getEntryData();
        refreshAll();
    }

    private void showFollowRemindIfNeeded() {
        boolean isInputDialog = FragmentUtils.hasFragment(
            getChildFragmentManager(),
            LiveInputDialog.class.getName()
        );
        // The remind dialog shows only when no LiveInputDialog is open and the anchor is not
        // followed. anchor and its relation must be non-null by the time MSG_FOLLOW_REMIND fires.
        if (!(isInputDialog
            || anchor.getRelation().follow())) {
            // Casts without an instanceof check, so the host activity must be a LivePlayActivity.
            // The dialog uses the activity's current anchor, not the anchor field.
            FollowRemindDialog.newInstance(((LivePlayActivity) getActivity()).getCurrentAnchor())
                .show(getChildFragmentManager(), "followRemindDialog");
        }
    }

    /**
     * The countdown ticks once per RECOMMEND_COUNTDOWN_INTERVAL_MILLIS. Each tick shows the
     * current value before subtracting. Starting from 3000 ms, it shows 3000, 2000 and 1000, and
     * the fourth tick hides the card.
     */
    private void updateRecommendCountdown() {
        // A value of zero or less hides the card and does not reschedule, which ends the
        // countdown.
        if (recommendCountdownMillis <= 0L) {
            mRecommendCardTv.setVisibility(View.GONE);
            return;
        }
        mRecommendCardTv.setText(TimeUtils.formatTime(recommendCountdownMillis, "mm:ss"));
        recommendCountdownMillis -= RECOMMEND_COUNTDOWN_INTERVAL_MILLIS;
        handler.sendEmptyMessageDelayed(MSG_RECOMMEND_COUNTDOWN, RECOMMEND_COUNTDOWN_INTERVAL_MILLIS);
    }

    private void setLivePlayActivityFlag() {
        FragmentActivity activity = getActivity();
        // The instanceof check means this does nothing in any other host activity.
        if (activity instanceof LivePlayActivity) {
            ((LivePlayActivity) activity).onPreviewState(false);
        }
    }

    private void showFreeGiftRankDialog() {
        FreeGiftRankDialog.Companion.newInstance(getCurrentUid()).showDialog(getChildFragmentManager());
    }


    /**
     * This method only makes views visible and never hides them. Anything shown for a previous
     * room type must be hidden elsewhere.
     */
    private void applyRoomTypeVisibility() {
        if (isOneOnOne) {
            m1v1ModelChangeIv.setVisibility(View.VISIBLE);
            mGiftVf.setVisibility(View.VISIBLE);
            // In both branches the gift flipper stops on its first child instead of rotating.
            mGiftVf.stopFlipping();
            mGiftVf.setDisplayedChild(0);
            mChatFl.setVisibility(View.VISIBLE);
        } else {
            mFreeGiftView.setVisibility(View.VISIBLE);
            mFreeGiftComboView.setVisibility(View.VISIBLE);
            mGiftVf.setVisibility(View.VISIBLE);
            mGiftVf.stopFlipping();
            mGiftVf.setDisplayedChild(0);
            mMoreFl.setVisibility(View.VISIBLE);
            // isLoading is set only for public rooms that are not one-on-one.
            if(roomType == LiveRoomType.PUBLIC){
                isLoading = true;
            }
        }
    }

    private void onGuestLiveResponse(ApiResponse<Void> response) {
        dismissLoading();
        // F_NOT_FOUND counts as success, so a session that no longer exists still hands a
        // GuestHangupEvent to the bus. Any other failure only shows the server message.
        if (response.isSuccess() || response.getCode() == ResultCode.F_NOT_FOUND ) {
            EventBus.getDefault().post(new GuestHangupEvent());
        } else {
            ToastUtils.showLongText(response.getLocalizedMessage());
        }
    }

    private void onAnchorMoreSecondOption(AnchorMoreDialog dialog, View v) {
        dialog.dismissAllowingStateLoss();
        showEffectSettingDialog();
    }

    private void setLiveState(LiveState liveState) {
        if (this.liveState == null) {
            this.liveState = liveState;
            return;
        }
        updateReconnectView();
    }

    /**
     * liveEntryData must be loaded before this is called.
     */
    private void showGamePanel() {
        List<com.brirovio.dd.data.model.Banner> gameList = liveEntryData.getGames();
        // A single game opens its URL directly. Zero or several games go to the panel.
        if (gameList.size() == 1) {
            openWebUrl(gameList.get(0).getJumpUrl());
        } else {
            // This is a raw cast, so getGames() must return an actual ArrayList or it throws
            // ClassCastException.
            GamePanelDialog dialog = GamePanelDialog.newInstance((ArrayList) gameList);
            dialog.setItemClickListener((adapter, view, position) -> {
                onGameListItemClick(dialog, adapter, view, position);
            });
            dialog.show(getChildFragmentManager(), "gamePanelDialog");
        }
    }

    /**
     * Does nothing until canRequestGuestLive is set.
     */
    private void requestGuestLiveStatus() {
        if (!canRequestGuestLive) {
            return;
        }
        // Loading is shown before the branch. Every path below must dismiss it, either directly or
        // in the response callback.
        showLoading();
        if (isAnchorMissing()) {
            // With no guest there is no uid to hang up. Loading is cleared so the spinner is not
            // left on screen.
            if (guestLiveUser == null) {
                dismissLoading();
                return;
            }
            guestLiveViewModel.hostHangup2(getLiveId(), guestLiveUser.getUid())
                    .observe(this, this::onGuestLiveResponse);
        } else {
            guestLiveViewModel.hangupGuest(getLiveId()).observe(this, this::onGuestLiveStatusResult);
        }
    }

    /**
     * When isAnchorMissing() holds, the dialog depends on whether a wish is active: the gift view
     * if it is, the editor if it is not. In the other case, nothing opens unless a wish is active.
     */
    private void openWishPoolDialog() {
        if (isAnchorMissing()) {
            if (mLiveWishView.isWishActive()) {
                WishPoolAnchorGiftDialog.Companion.newInstance(getLiveId(),getCurrentUid())
                        .show(getChildFragmentManager(), "WishPoolAnchorGiftDialog");
            } else {
                WishPoolEditDialog.Companion.newInstance(getLiveId(),getCurrentUid())
                        .show(getChildFragmentManager(), "WishPoolEditDialog");
            }
        } else {
            if (mLiveWishView.isWishActive()) {
                WishPoolUserGiftDialog.FACTORY
                        .newInstance(getLiveId(), getCurrentUid(), getCurrentName())
                        .show(getChildFragmentManager(), "WishPoolUserGiftDialog");
            }
        }
    }

    /**
     * One animator is cached per key and retargeted on each call. The text pulses 1.0 → 1.5 → 1.0
     * over 300 ms. animatorMap must be created before the first call.
     */
    private void playScaleAnimation(int key, AppCompatTextView target) {
        ObjectAnimator animator = animatorMap.get(key);
        if (animator == null) {
            animator = new ObjectAnimator();
            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.0F, 1.5F, 1.0F);
            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.0F, 1.5F, 1.0F);
            animator.setDuration(300L);
            animator.setValues(pvhX, pvhY);
            animatorMap.put(key, animator);
        }
        // The pivot sits at 10% of the view's width. For a 200 px wide view, that is (20, 20).
        target.setPivotX(target.getWidth() * 0.1F);
        target.setPivotY(target.getWidth() * 0.1F);
        animator.setTarget(target);
        // Calling start() on a cached animator that is still running restarts it from the
        // beginning.
        animator.start();
    }


    private void onGuestLiveStatusResult(ApiResponse<Void> response) {
        dismissLoading();
        if (response.isSuccess() || response.getCode() == ResultCode.F_NOT_FOUND)  {
            EventBus.getDefault().post(new GuestHangupEvent());
        } else {
            ToastUtils.showLongText(response.getLocalizedMessage());
        }
    }

    private void refreshLiveRoomView() {
        // Nothing happens until entry data has arrived.
        if (liveEntryData == null) {
            return;
        }
        if(roomType != LiveRoomType.PUBLIC){
            showSecretLiveDataDialog();
        } else {
            showSecretLiveChangeDialog(false,0,false);
        }
    }

    private void openGiftDialog() {
        showGiftDialog2(getLiveId(), getCurrentUid(), -1L);
    }

    private void initAudienceAdapter() {
        audienceAdapter = new SimpleAudienceAdapter();
        audienceAdapter.setOnItemClickListener((adapter, view, position) -> {
            onAudienceItemClick(adapter, view, position);
        });
    }


    private void resetPkState() {
        pkState = PkData.State.IDLE;
        loopCount = 0;
        mPkProgress.release();
        clearPkState();
        EventBus.getDefault().post(new PkMatchFailedEvent());
    }

    /**
     * Returns early while a GiftDialog2 is already present, so repeated taps cannot stack a second
     * panel.
     */
    private void showGiftDialog2(long hostId, long userId, long giftId) {
        if (isAnchorMissing()) {
            return;
        }
        if (FragmentUtils.hasFragment(getChildFragmentManager(), GiftDialog2.class.getName())) {
            return;
        }
        giftDialog = GiftDialog2.newInstanceWithCategory(hostId, userId, "live", true, giftId);
        giftDialog.show(getChildFragmentManager(), "giftDialog");
        giftDialog.setCallback(new GiftDialog2.GiftDialogCallback() {
            @Override
            public void onHeightChanged(int height) {
            }


            @Override
            public void onPathGiftShown() {
                // While a path gift is on screen, the super-luck view is hidden and disabled.
                // Hiding the path gift restores both.
                mSuperLuckView.setVisibility(View.GONE);
                isSuperLuckEnabled = false;
            }

            @Override
            public void onPathGiftHidden() {
                mSuperLuckView.setVisibility(View.VISIBLE);
                isSuperLuckEnabled = true;

            }


        });
        // The cancel listener is empty, so closing the panel changes no state here.
        giftDialog.setCancelListener(dialog -> {
        });
        AnalyticsTracker.getInstance().logFirebaseEvent(EventType.LIVE_LIVEROOM_GIFTPANEL);
    }
    /**
     * Call initAudienceAdapter() first, otherwise the list is bound to a null adapter and shows
     * nothing.
     */
    private void initAudienceList() {
        mAudienceRv.setLayoutManager(
                new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        );
        // setHasFixedSize tells RecyclerView that the list's own size does not change with its
        // content. The view must therefore keep a layout-fixed size.
        mAudienceRv.setHasFixedSize(true);
        mAudienceRv.setAdapter(audienceAdapter);
    }

    private void onAudienceItemClick(BaseQuickAdapter adapter, View view, int position) {
        onAudienceClick(position);
    }


    /**
     * The dialog is dismissed only on success, so the user can retry after an error.
     */
    private void onRoomTypeSwitched(LiveRoomTypeDialog dialog, ApiResponse<LiveOnData> response) {
        dismissLoading();
        if (response.isSuccess()) {
            dialog.dismissAllowingStateLoss();
            // The old room UI is cleared before the new data is applied. Only then is the data
            // handed to the bus, so listeners see the room already in its new state.
            resetLiveRoomUi();
            LiveOnData data = response.getData();
            applyLiveOnData(data);
            EventBus.getDefault().post(data);
        } else {
            ToastUtils.showLongText(response.getLocalizedMessage());
        }
    }


    private void openNobleCenter() {
        NobleActivity.Companion.open(getContext());
    }

    private void showGiveRedPackDialog() {
        GiveRedPackDialog.Companion.newInstance(getCurrentUid()).showDialog(getChildFragmentManager());
    }

    private void setupScreenClearLayout() {
        mCLearScreenLayout.addSlideViews(mRootCl);
    }


    private void observeRoomType() {
        liveViewModel.noInterested2(getCurrentUid()).observe(this, this::onNotInterestedResult);
    }

    private void showGuestLiveDialog() {
        if (isAnchorMissing()) {
            GuestLiveDialog guestLiveDialog = GuestLiveDialog.newInstance();
            guestLiveDialog.setLiveId(getLiveId());
            if (!guestLiveDialog.isAdded())
                guestLiveDialog.show(getChildFragmentManager(), "guestLiveDialog");
        } else {
            GuestLiveUserDialog guestLiveDialog = GuestLiveUserDialog.newInstance();
            guestLiveDialog.setUserId(getLiveId());
            if (!guestLiveDialog.isAdded())
                guestLiveDialog.show(getChildFragmentManager(), "guestLiveDialog");
        }
    }
    /**
     * The config is read synchronously each time this is called. Later config changes take effect
     * only when it is called again.
     */
    private void loadAppConfs() {
        AppConfs confs = new AppConfsRepo().getConfs();
        isHot = confs.isShowHot();
        isLuckyGiftShown = confs.isShowPrizeGift();
    }


    /**
     * The combo listener is attached only after a successful load, so a failed load leaves the
     * combo view without callbacks.
     */
    private void onFreeGiftLoaded(ApiResponse<FreeGift> response) {
        if (response.isSuccess()) {
            mFreeGiftComboView.setListener(giftComboListener);
            FreeGift freeGift = response.getData();
            mFreeGiftComboView.setGiftCount(freeGift.getBagCount());
            giftIncrLimit = freeGift.getIncrLimit();
            // Progress is reset only when there is no increment limit. While the limit is set, the
            // current progress is kept.
            if (!giftIncrLimit) {
                mFreeGiftComboView.resetProgress();
            }
        }
    }

    /**
     * Every callback is observed with the fragment as the LifecycleOwner, so results stop arriving
     * once the fragment is destroyed.
     */
    private final FreeGiftComboView.ComboListener giftComboListener =
            new FreeGiftComboView.ComboListener() {

                @Override
                public void onComboStart() {
                    observeLiveOn();
                }

                @Override
                public void onGiftSend() {
                    liveItemsViewModel.fetchUserFreeGift(getCurrentUid())
                            .observe(LiveFragment.this, this::handleGiftResult);
                }

                @Override
                public void onComboEnd(int giftCount) {
                    // The response is observed but ignored. A failed send is neither shown nor
                    // retried.
                    liveItemsViewModel.sendPubMsg2(getCurrentUid(), giftCount)
                            .observe(LiveFragment.this, response -> {
                            });
                }

                // Each successful send refreshes the increment limit and the remaining gift.
                // Failures only show the server message.
                private void handleGiftResult(ApiResponse<FreeGift> response) {
                    if (response.isSuccess()) {
                        FreeGift freeGift = response.getData();
                        giftIncrLimit = freeGift.getIncrLimit();
                        mFreeGiftComboView.updateGift(freeGift);
                    } else {
                        ToastUtils.showLongText(response.getLocalizedMessage());
                    }
                }
            };

}
