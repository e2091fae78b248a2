package com.brirovio.dd.ui.live.fragment;

import android.animation.ValueAnimator;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dream.like.lite.R;
import com.brirovio.dd.analytics.AnalyticsTracker;
import com.brirovio.dd.analytics.EventType;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveUser;
import com.brirovio.dd.data.im.payload.live.LiveEntry;
import com.brirovio.dd.data.im.payload.live.LiveNotification;
import com.brirovio.dd.data.im.payload.live.LiveRecommendCard;
import com.brirovio.dd.data.im.payload.live.LiveUser;
import com.brirovio.dd.data.im.payload.pk.PkBoard;
import com.brirovio.dd.data.im.payload.pk.PkResult;
import com.brirovio.dd.data.model.AtUser;
import com.brirovio.dd.data.model.BulletScreen;
import com.brirovio.dd.data.model.LiveEntryData;
import com.brirovio.dd.data.model.LiveRoomType;
import com.brirovio.dd.data.model.PkData;
import com.brirovio.dd.data.model.RedPackInfo;
import com.brirovio.dd.data.model.manager.NotificationOpenRemindManager;
import com.brirovio.dd.data.model.manager.UrlManager;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.AppConfsRepo;
import com.brirovio.dd.data.repository.TurntableRepo;
import com.brirovio.dd.event.LiveSettingHelper;
import com.brirovio.dd.guestlive.listener.PayloadListener;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.loader.SquareCornerImageLoaderAlt;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.live.activity.LivePushActivity;
import com.brirovio.dd.ui.live.activity.rp.RedPackageRainActivity;
import com.brirovio.dd.ui.live.activity.turntable.TurntableActivity;
import com.brirovio.dd.ui.live.dialog.GamePanelDialog;
import com.brirovio.dd.ui.live.dialog.HourRankDialog;
import com.brirovio.dd.ui.live.dialog.ItemsDialog;
import com.brirovio.dd.ui.live.dialog.LiveInputDialog;
import com.brirovio.dd.ui.live.dialog.LiveMoreDialog;
import com.brirovio.dd.ui.live.dialog.LiveRoomTypeDialog;
import com.brirovio.dd.ui.live.dialog.PkMatchDialog;
import com.brirovio.dd.ui.live.dialog.PkProcessDialog;
import com.brirovio.dd.ui.live.dialog.rp.RedPackRainTipDialog;
import com.brirovio.dd.ui.me.anchorlevel.dialog.SetLiveIdDialog;
import com.brirovio.dd.ui.webview.WebViewDialog;
import com.brirovio.dd.ui.widget.CommListDialog;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.ui.widget.PkBoardView;
import com.brirovio.dd.ui.widget.live.ClearScreenLayout;
import com.brirovio.dd.ui.widget.live.FreeGiftComboView;
import com.brirovio.dd.ui.widget.live.GuestView;
import com.brirovio.dd.ui.widget.live.LiveEntryAnim;
import com.brirovio.dd.ui.widget.live.LiveNewEventView;
import com.brirovio.dd.ui.widget.live.LiveNotificationSmallView;
import com.brirovio.dd.ui.widget.live.LiveRecCardView;
import com.brirovio.dd.ui.widget.live.bulletscreen.BulletScreenView;
import com.brirovio.dd.ui.widget.live.rp.RedPackRainLiveCdView;
import com.brirovio.dd.ui.widget.live.rp.RedPackView;
import com.brirovio.dd.ui.widget.pub.PubView;
import com.brirovio.app.util.AppUtil;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.FragmentUtils;
import com.brirovio.app.util.PermissionUtils;
import com.brirovio.app.util.ThreadUtils;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.vm.LiveItemsViewModel;
import com.brirovio.dd.vm.LiveViewModel;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveFragment extends BaseFragment implements PayloadListener {
    @BindView(R.id.live_more_unread_count_iv)
    ImageView mMoreUnreadCountIv;
    @BindView(R.id.live_pub_pv)
    PubView mPubPv;
    @BindView(R.id.live_rec_card_view)
    LiveRecCardView mRecCardView;
    @BindView(R.id.live_game_banner)
    Banner mGameRv;
    @BindView(R.id.live_free_gift_rank_iv)
    AppCompatImageView mFreeGiftRankIv;
    @BindView(R.id.live_free_gift_combo)
    FreeGiftComboView mFreeGiftComboView;
    @BindView(R.id.live_free_gift)
    View mFreeGiftView;
    BulletScreenView<BulletScreen> bulletScreenView;
    @BindView(R.id.lavl_live)
    ClearScreenLayout mCLearScreenLayout;
    // gift
    @BindView(R.id.live_iv_gift)
    LottieAnimationView mGiftIv;
    @BindView(R.id.live_ll_game_container)
    LinearLayoutCompat mLlGameContainer;
    @BindView(R.id.live_iv_pk)
    AppCompatImageView mPkIv;
    @BindView(R.id.live_ll_small_notification)
    LiveNotificationSmallView mSmallNotificationView;
    @BindView(R.id.live_red_pack_view)
    RedPackView mLiveRedPackView;
    @BindView(R.id.live_rain_cd_view)
    RedPackRainLiveCdView mRedPackRainLiveCdView;
    @BindView(R.id.live_new_event_view)
    LiveNewEventView mLiveNewEventView;
    @BindView(R.id.live_red_pack_entrance_iv)
    ImageView mRedPackEntranceIv;
    @BindView(R.id.live_banner_fl)
    FrameLayout mBannerFl;
    private boolean canRequestGuestLive;
    private LiveViewModel liveViewModel;
    private LiveItemsViewModel liveItemsViewModel;
    private MessageHandler handler;
    private LiveEntryData liveEntryData;
    private boolean isGuestMicOn;
    private boolean followed;
    private LiveRoomType roomType;
    private PkData.State pkState = PkData.State.IDLE;
    private boolean isMatchingPk;
    private boolean isGiftPanelOpen = false;
    private TurntableRepo turntableRepo;
    GuestView guestView;
    private boolean inPk;
    private PkBoardView pkBoardView;
    private SoundPool soundPool;
    private Map<Integer, Integer> soundIds;
    private int soundId;
    private FragmentActivity activity;
    private PkBoard pkBoard;
    private GuestLiveUser guestLiveUser;
    private boolean isLoading;
    LiveEntryAnim liveEntryAnim;
    private List<com.brirovio.dd.data.model.Banner> bannerList;
    private boolean giftIncrLimit;

    /**
     * Any type other than PUBLIC is sent as private. The result is observed on the dialog's
     * lifecycle, so it is dropped if the dialog is destroyed first.
     */
    private void requestRoomTypeChange(LiveRoomTypeDialog instance, LiveRoomType type, int period,
                                       String password) {
        showLoading();
        liveViewModel.changeRoomType2(getLiveId(), type != LiveRoomType.PUBLIC, password, period, 0)
                .observe(instance, o -> onRoomTypeSwitched(instance, o));
    }

    /**
     * TIMES_500 and RED_PACK both open the notification's url. SUPER_LUCK opens the gift dialog,
     * and every other style is ignored.
     */
    private void handleNotificationStyle(String url, LiveNotification.Style style) {
        switch (style) {
            case TIMES_500:
            case RED_PACK:
                handleLiveUrl(url);
                break;
            case SUPER_LUCK:
                openGiftDialog();
                break;
            default:
                break;
        }
    }

    private void showGuestLiveUnsupportedDialog() {
        // Single-button dialog: OK only dismisses it.
        ConfirmDialog dialog = ConfirmDialog.newInstance(true);
        dialog.setMessage(getString(R.string.guestlive_unsupported));
        dialog.setShowCancel(false);
        dialog.setOkListener(v -> dialog.dismissAllowingStateLoss());
        dialog.show(getChildFragmentManager(), "guestLiveUnsupportedDialog");
    }

    /**
     * Does nothing for a viewer without an anchor or while the clear-screen layout is open. The
     * combo view keeps its previous ids and state.
     */
    private void initFreeGiftCombo() {
        if (isAnchorMissing()) {
            return;
        }
        if (mCLearScreenLayout.opened) {
            return;
        }
        mFreeGiftComboView.setIds(getLiveId(), getCurrentShortId());
        // Aligns the combo view 11dp left of the free-gift button's screen x. At density 3, with
        // the button at x=300px, 11dp is 33px, so the left margin becomes 267px.
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mFreeGiftComboView != null) {
                    ViewGroup.MarginLayoutParams layoutParams =
                            (ViewGroup.MarginLayoutParams) mFreeGiftComboView.getLayoutParams();
                    int[] location = new int[2];
                    mFreeGiftView.getLocationOnScreen(location);
                    int targetLeftMargin = location[0] - DimenUtils.dp2px(11);
                    if (targetLeftMargin != layoutParams.leftMargin) {
                        layoutParams.leftMargin = targetLeftMargin;
                    }
                }
                // The listener removes itself after the first layout pass, so the margin is
                // computed once per call of this method.
                mFreeGiftView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        };
        mFreeGiftView.getViewTreeObserver().addOnGlobalLayoutListener(listener);

        // With no listener set yet, only the free-gift data is loaded and progress is not reset.
        // Otherwise progress resets unless giftIncrLimit is set.
        if (mFreeGiftComboView.getMOnListener() == null) {
            liveItemsViewModel.getFreeGift2(false).observe(this, o -> onFreeGiftLoaded(o));
            return;
        }
        if (!giftIncrLimit) {
            mFreeGiftComboView.resetProgress();
        }
    }

    /**
     * The board is stored before posting, so onPkStart sees the same board even when this is
     * called off the main thread.
     */
    private void updatePkBoard(PkBoard pkBoard) {
        this.pkBoard = pkBoard;
        ThreadUtils.getInstance().runOnMainThread(() -> onPkStart(pkBoard));
    }

    private void showHangupGuestLiveDialog() {
        ConfirmDialog dialog = ConfirmDialog.newInstance(true);
        dialog.setMessage(getString(R.string.hangup_guestlive_confirm));
        dialog.setCancelListener(v -> dialog.dismissAllowingStateLoss());
        dialog.setOkListener(v -> onHangupConfirmed(dialog, v));
        dialog.show(getChildFragmentManager(), "hangupConfirmDialog");
    }

    /**
     * Returns 0 before the view is bound. In PK mode the height is the space between the PK
     * board's bottom and the pub view's bottom, capped at 220dp. At density 3 the cap is 660px, so
     * a 500px gap gives 500.
     */
    private int calcPubViewHeight(boolean pk) {
        if (mPubPv == null) {
            return 0;
        }
        int maxHeight = DimenUtils.dp2px(220);
        if (pk) {
            // pkBoardView must already be inflated when `pk` is true.
            return Math.min(mPubPv.getBottom() - pkBoardView.getBottom(), maxHeight);
        }
        return maxHeight;
    }

    private void initGameBanner() {
        mGameRv.setImageLoader(new SquareCornerImageLoaderAlt());
        mGameRv.setOnBannerListener(this::onGameBannerClick);
    }

    /**
     * position indexes bannerList directly, so the list must match the data the banner was given.
     */
    private void onGameBannerClick(int position) {
        openWebUrl(bannerList.get(position).getJumpUrl());
    }

    private void hideConnectionState() {
        guestView.setConnectionStateVisible(false);
    }

    /**
     * A pending guest-live request blocks PK entirely. Otherwise each PK state opens its own
     * dialog, and states not listed open nothing.
     */
    private void refreshPkState() {
        if (canRequestGuestLive) {
            showPkUnsupportedDialog();
            return;
        }
        switch (pkState) {
            case IDLE:
                showPkDialog();
                break;
            case MATCHING:
                showPkMatchDialog();
                break;
            case WAIT:
                showPkInviteDialog();
                break;
            case PROCESS:
            case SUMMARY:
            case LOOP:
                showPkProcessDialog();
                break;
        }
    }

    private void showReportDialog(long uid) {
        CommListDialog dialog = new CommListDialog(getContext(), (position, data) -> onReportItemClick(uid, position, data));
        dialog.showItems(Arrays.asList(
                getString(R.string.report)
        ));
        dialog.show();
    }

    private void updatePubView(boolean useBanner, boolean shown) {
        if (mPubPv == null) {
            return;
        }
        if (useBanner) {
            // Posting to pkBoardView defers the visibility change until after the board's pending
            // layout. This requires pkBoardView to be inflated whenever useBanner is true.
            pkBoardView.post(() -> {
                setPubVisible(shown);
            });
        } else {
            updatePubLayout(false, shown);
        }
    }

    private void playGiftAnimation() {
        mGiftIv.setAnimation("lottie/live_gift.json");
        mGiftIv.playAnimation();
        mGiftIv.addAnimatorUpdateListener(this::onGiftAnimationEnd);
    }

    /**
     * Acts only while isGuestMicOn is set. It then clears the mic, PK and state flags before
     * resetting the layout.
     */
    private void dismissPkProcessDialog() {
        if (isGuestMicOn) {
            FragmentUtils.dismissDialog(getChildFragmentManager(), PkProcessDialog.class.getName());
        } else {
            return;
        }
        isGuestMicOn = false;
        inPk = false;
        pkState = PkData.State.IDLE;
        resetPkState2();
    }

    private void showHourRankDialog() {
        HourRankDialog hourRankDialog = HourRankDialog.newInstance(getLiveId(), getCurrentUid(), isAnchorMissing());
        hourRankDialog.show(getChildFragmentManager(), "hourRankDialog");
    }

    /**
     * The guest view must be inflated before it is laid out and filled with the user. The pub view
     * and banner are then switched to the guest layout.
     */
    private void showGuestLive(GuestLiveUser guestLive2) {
        FragmentUtils.dismissDialog(getChildFragmentManager(), LiveMoreDialog.class.getName());
        initGuestView();
        layoutGuestView();
        updateGuest(guestLive2);
        updatePubView(false, true);
        updateBannerLayout(true);
        refreshLiveView();
    }

    /**
     * A ViewStub can inflate only once, and afterwards it is gone from the hierarchy. The null
     * check keeps a second call from finding no stub.
     */
    private void initGuestView() {
        if (guestView != null) {
            return;
        }
        ViewStub viewStub = getView().findViewById(R.id.viewstub_guest);
        guestView = (GuestView) viewStub.inflate();
        guestView.setOnGuestClickListener(new GuestView.OnGuestClickListener() {
            @Override
            public void onUserClick(long uid, boolean mystery) {
                showProfileDialog2(getLiveId(), uid, mystery, false);
            }

            @Override
            public void onFlip() {
                guestView.setActionVisible(false);
                EventBus.getDefault().post(new LiveSettingHelper());
            }

            @Override
            public void onHangup() {
                showHangupGuestLiveDialog();
            }
        });
    }

    private void stopGiftAnimation() {
        mGiftIv.playAnimation();
    }

    private void applyBeautyEffect(com.faceunity.entity.Effect effect, int position) {
        LivePushActivity pushActivity = (LivePushActivity) getActivity();
        if (pushActivity == null) {
            return;
        }
        // While an effect is active the new one is refused with a toast. A detached fragment has
        // no activity and returns silently.
        if (pushActivity.isEffectActive()) {
            ToastUtils.showLongText(getResources().getString(R.string.in_effect_cant_change));
            return;
        }
        pushActivity.applyEffect(effect);
    }


    /**
     * A rain starts immediately only when the current time falls in [startTime, endTime). The end
     * is exclusive, so at exactly endTime nothing starts.
     */
    private void handleRedPackRain(RedPackInfo mRedPackInfo) {
        if (mRedPackInfo != null && mRedPackInfo.rpRain != null) {
            final long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis >= mRedPackInfo.rpRain.startTime
                    && currentTimeMillis < mRedPackInfo.rpRain.endTime) {
                // startRain is called only when isNewRainId returns false for this id.
                if (!RedPackageRainActivity.launcher.isNewRainId(mRedPackInfo.rpRain.id)) {
                    RedPackageRainActivity.launcher.startRain(getContext(), mRedPackInfo.rpRain);
                }
            }
        }
        mRedPackRainLiveCdView.setRpRain(mRedPackInfo.rpRain);
        if (isLoading) {
            mLiveRedPackView.set((ArrayList) mRedPackInfo.redPackList);
            mRedPackEntranceIv.setVisibility(
                    mRedPackInfo.showRedPack && !isAnchorMissing() ? View.VISIBLE : View.GONE
            );
        }
    }

    private void showItemsDialog() {
        ItemsDialog dialog = ItemsDialog.newInstance(getLiveId(), getCurrentUid());
        dialog.setListener((matchingReward, pk, rebornReward) -> {
            dispatchPkState(matchingReward, pk, rebornReward);
        });
        dialog.show(getChildFragmentManager(), "itemsDialog");
    }

    private void showPkBoard(PkBoard pkBoard) {
        FragmentUtils.dismissDialog(getChildFragmentManager(), LiveMoreDialog.class.getName());
        isGuestMicOn = true;
        setPkBoardVisible(true);
        setupPkUsers(pkBoard.getSelf(), pkBoard.getOpponent());
        updatePubView(true, false);
        refreshLiveView();
        // A null result or NONE counts as a running PK, so the board counts down. Any other result
        // shows the result screen with the board's countdown.
        if (pkBoard.getResult() != null && pkBoard.getResult() != PkResult.Result.NONE) {
            PkResult pkResult = new PkResult();
            pkResult.setPkId(pkBoard.getPkId());
            pkResult.setCountdown(pkBoard.getCountdown());
            pkResult.setResult(pkBoard.getResult());
            pkBoardView.setResult(pkResult);
        } else {
            pkBoardView.startPk(pkBoard.getCountdown());
        }
    }

    private void initMessageHandler() {
        handler = new MessageHandler(this);
    }

    private void showChatInput() {
        showLiveChatDialog(null);
    }

    private void showSetLiveIdDialog() {
        new SetLiveIdDialog().showDialog(getChildFragmentManager());
    }

    /**
     * Undoes both the PK board and the guest layouts: hides both views, restores the pub view and
     * the normal banner position, then refreshes.
     */
    private void resetPkState2() {
        FragmentUtils.dismissDialog(getChildFragmentManager(), LiveMoreDialog.class.getName());
        updateWishView(true);
        setPkBoardVisible(false);
        setGuestVisible(false);
        updatePubView(false, false);
        updateBannerLayout(false);
        refreshLiveView();
    }

    private void setupNotificationListeners() {
        mSmallNotificationView.setOnViewClickListener(this::handleLiveUrl);
        mRecCardView.setOnViewClickListener(this::onRecCardClick);
    }

    /**
     * Only the exact end fraction 1.0 schedules the follow-up call 3000 ms later on the message
     * handler.
     */
    private void onGiftAnimationEnd(ValueAnimator animation) {
        float animatedFraction = animation.getAnimatedFraction();
        if (animatedFraction == 1.0f) {
            handler.postDelayed(this::stopGiftAnimation, 3000);
        }
    }

    private void showLiveToast(String text) {
        LivePushActivity pushActivity = (LivePushActivity) getActivity();
        // Assumes the host is a LivePushActivity. The description shows for 1500 ms.
        pushActivity.showEffectDescription(text, 1500);
    }

    private void showLiveChatDialog(AtUser atUser) {
        LiveInputDialog dialog = LiveInputDialog.newInstance(getLiveId(), getCurrentUid(), isAnchorMissing(), atUser);
        dialog.setHeightListener(this::onPubHeightChange);
        dialog.show(getChildFragmentManager(), "liveChatDialog");
    }

    private void showLuckyRoulette() {
        String url = com.brirovio.dd.ui.PageRouter.appendUserParams(UrlManager.getInstance().getLuckyRouletteUrl(), "");
        WebViewDialog dialog = WebViewDialog.newInstance(url);
        dialog.show(getChildFragmentManager(), "luck_roulette");
    }

    /**
     * New params are built from only the current width and height, so every earlier constraint is
     * dropped. Both modes pin to the parent's end with a 12dp margin. Normal mode sits above
     * live_ll_operate, and PK style sits below the game container.
     */
    private void updateBannerLayout(boolean pkStyle) {
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(mBannerFl.getLayoutParams().width, mBannerFl.getLayoutParams().height);
        if (!pkStyle) {
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            params.rightMargin = DimenUtils.dp2px(12);
            params.bottomToTop = R.id.live_ll_operate;
            mBannerFl.setLayoutParams(params);
        } else {
            params.rightMargin = DimenUtils.dp2px(12);
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            params.topToBottom = mLlGameContainer.getId();
            mBannerFl.setLayoutParams(params);
        }
    }

    /**
     * Same single-inflation rule as the guest view. Listeners are attached only on the first
     * inflation.
     */
    private void initPkBoardView() {
        if (pkBoardView != null) {
            return;
        }
        ViewStub viewStub = getView().findViewById(R.id.viewstub_pkboard);
        pkBoardView = (PkBoardView) viewStub.inflate();
        pkBoardView.setOnFollowClickListener(this::observeUserState);
        pkBoardView.setOnContributorClickListener(this::showUserProfile);
        pkBoardView.setOnPkUserClickListener(this::showGuestProfile);
    }

    /**
     * Returns true only for the user's own entry after the first one has been seen. The first self
     * entry sets the flag and returns false. Other users' entries always return false.
     */
    private boolean checkSelfEntry(LiveEntry entry) {
        if (entry.getUser().getUid() == UserManager.getInstance().getUser().getUid()) {
            if (isGiftPanelOpen) {
                return true;
            }
            isGiftPanelOpen = true;
        }
        return false;
    }

    private void showPkMatchDialog() {
        PkMatchDialog.newInstance(getLiveId(), true, isMatchingPk).show(
                getChildFragmentManager(), PkMatchDialog.class.getName()
        );
        // The PK list event is posted 200 ms later through mPkIv's message queue.
        mPkIv.postDelayed(this::postPkListEvent, 200);
    }

    /**
     * Checks run in order: the remind setting is enabled, the user follows, and notifications are
     * off. The remind is recorded before the dialog is shown.
     */
    private void checkLiveRemind() {
        NotificationOpenRemindManager remindManager = new NotificationOpenRemindManager();
        if (!remindManager.liveRemindEnabled()) {
            return;
        }
        if (!followed) {
            return;
        }
        final boolean hasNotificationPermission = AppUtil.areNotificationsEnabled(activity);
        if (!hasNotificationPermission) {
            remindManager.recordLiveRemind();
            showNotificationDialog();
        }
    }

    private void setupPubViewListeners() {
        mPubPv.setOnUsernameClickListener(createTextViewListener());
        mPubPv.setOnUsernameLongClickListener(createUserClickListener());
        mPubPv.setOnSendTextTipsClickListener(this::onRecommendClick);
        mPubPv.setOnOpenVipTipsClickListener(this::onVipClick);
        mPubPv.setOnSendGiftTipsClickListener(this::onPkClick);
        mPubPv.setOnFollowClickListener(this::onInfoClick);
        mPubPv.setOnSystemTextClickListener(this::showTipIfNotEmpty);
        mPubPv.setOnWishClickListener(this::onRetryClick);
    }

    private void onRecCardClick(LiveRecommendCard item) {
        LiveUser liveUser = item.getLiveUser();
        showProfileDialog2(getLiveId(), liveUser.getUid(), liveUser.isMystery(), false);
    }

    private void onGameListItemClick(GamePanelDialog dialog, BaseQuickAdapter rv, View v, int pos) {
        dialog.dismissAllowingStateLoss();
        // Items in this adapter must be Banner models, or the cast throws.
        Object obj = rv.getItem(pos);
        com.brirovio.dd.data.model.Banner banner = (com.brirovio.dd.data.model.Banner) obj;
        openWebUrl(banner.getJumpUrl());
        AnalyticsTracker.getInstance().logFirebaseEvent(EventType.LIVE_GAMELIST_CLICK);
    }

    /**
     * Without every storage permission this only requests them with code 200 and returns. The
     * share dialog opens directly only when all are already granted.
     */
    private void checkPermissions() {
        String[] permissions = PermissionUtils.getStoragePermissions();
        if (!PermissionUtils.hasAllPermissions(activity, permissions)) {
            PermissionUtils.requestFragmentPermissions(this, permissions, 200);
            return;
        }
        showShareDialog();
    }

    /**
     * The dialog cannot open until the room type is known. Manager mode is set while a guest mic
     * or a PK is active.
     */
    private void showLiveMoreDialog() {
        if (roomType == null) {
            return;
        }
        mLiveNewEventView.recordTipShown();
        LiveMoreDialog.Builder builder = new LiveMoreDialog.Builder();
        builder.setGuestMode(isAnchorMissing());
        builder.setManagerMode(((isGuestMicOn || inPk)));
        builder.setIgnored(canRequestGuestLive);
        builder.setRoomType(roomType);
        builder.setGames(liveEntryData.getGames());
        LiveMoreDialog dialog = builder.build();
        dialog.setOperateListener(this::onMoreOperate);
        dialog.show(getChildFragmentManager(), LiveMoreDialog.class.getName());
    }

    private boolean isAnchorMessage(PayloadWrapper payload) {
        // getCurrentUid() is unboxed here, so a null value throws NullPointerException.
        return payload.getAnchorUid() == getCurrentUid().longValue();
    }

    private void setupRedPackRainListener() {
        mRedPackRainLiveCdView.setListener(new RedPackRainLiveCdView.Listener() {

            @Override
            public void onRainReady() {
                FragmentUtils.dismissDialog(getChildFragmentManager(), RedPackRainTipDialog.class.getName());
                RedPackageRainActivity.launcher.startRain(
                        getContext(), mRedPackRainLiveCdView.getRpRain()
                );
            }

            @Override
            public void onRedPackClick(boolean ready) {
                if (ready) {
                    RedPackageRainActivity.launcher.startRain(
                            getContext(), mRedPackRainLiveCdView.getRpRain()
                    );
                } else {
                    RedPackRainTipDialog dialog = new RedPackRainTipDialog();
                    dialog.show(getChildFragmentManager(), RedPackRainTipDialog.class.getName());
                }
            }
        });
    }

    /**
     * The analytics event is logged only if the repo has no record for this uid, then it is
     * recorded. Opening the turntable itself is not limited.
     */
    private void openTurntable() {
        TurntableActivity.Companion.start(getContext(), getCurrentUid(), isAnchorMissing());
        if (!turntableRepo.getFirebaseEvent(getCurrentUid())) {
            AnalyticsTracker.getInstance().logFirebaseEvent(EventType.TURNTABLE);
            turntableRepo.recordFirebaseEvent(getCurrentUid());
        }
    }


    /**
     * Returns before binding and for viewers without an anchor, leaving the badge unchanged.
     */
    private void updateUnreadCount(int count) {
        if (mMoreUnreadCountIv == null) {
            return;
        }
        if (isAnchorMissing()) {
            return;
        }
        // Zero or negative counts hide the badge.
        mMoreUnreadCountIv.setVisibility(
                count > 0 ? View.VISIBLE : View.GONE
        );
    }

    private void refreshAll() {
        // The more dialog is dismissed before the room counts, room type and banners are
        // refreshed.
        FragmentUtils.dismissDialog(getChildFragmentManager(), LiveMoreDialog.class.getName());
        updateRoomCounts();
        loadBannerWeb();
        updateRoomType();
        updateWishTip(isAnchorMissing());
        refreshLiveView();
        refreshGameBanner();
        updateEventTag();

        GlideImageUtils.loadInto(
                getContext(),
                new AppConfsRepo().getConfs().getFreeGiftMeta(),
                mFreeGiftRankIv
        );
    }

    private void initSoundPool() {
        soundIds = new HashMap<>();
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                // Set the specific content as music
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        // With one stream, starting a new sound while one plays stops the older one.
        soundPool = new SoundPool.Builder().setMaxStreams(1).setAudioAttributes(audioAttributes).build();
        soundId = soundPool.load(activity, R.raw.diamonds_shinning, 0);
    }

    /**
     * Holds the fragment through a WeakReference, so queued or delayed messages never keep a
     * destroyed fragment in memory. Each `what` code maps to one fragment method, and codes not
     * listed are ignored.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<LiveFragment> fragmentRef;

        MessageHandler(LiveFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            LiveFragment fragment = fragmentRef.get();
            // The fragment may already have been collected while a delayed message waited in the
            // queue. In that case the message is dropped.
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case 10086:
                    fragment.cycleAvatar();
                    break;
                case 3:
                    fragment.showFollowRemindIfNeeded();
                    break;
                case 1:
                    fragment.sendGiftTips();
                    break;
                case 2:
                    fragment.sendTextTips();
                    break;
                case 4:
                    fragment.sendOpenVipTips();
                    break;
                case 6:
                    fragment.openFirstChargePage();
                    break;
                case 7:
                    // For this code `msg.obj` must be a String, or the cast throws
                    // ClassCastException.
                    String text = (String) msg.obj;
                    fragment.showWishTips(text);
                    break;
                case 8:
                    fragment.updateRecommendCountdown();
                    break;
            }
        }
    }
}
