package com.brirovio.dd.ui.live.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;
import com.dream.like.lite.R;
import com.brirovio.dd.analytics.AnalyticsTracker;
import com.brirovio.dd.analytics.EventType;
import com.brirovio.dd.event.GuestAcceptedEvent;
import com.brirovio.dd.event.FirstChargeStateEvent;
import com.brirovio.dd.event.FollowAnchorEvent;
import com.brirovio.dd.event.GuestHangupEvent;
import com.brirovio.dd.event.ToggleModelEvent;
import com.brirovio.dd.event.PkBeginEvent;
import com.brirovio.dd.event.PkCancelEvent;
import com.brirovio.dd.event.PkOpponentFollowEvent;
import com.brirovio.dd.event.PkStateEvent;
import com.brirovio.dd.event.QuitPkEvent;
import com.brirovio.dd.event.SelfJoinedEvent;
import com.brirovio.dd.event.SelfLiveGiftEvent;
import com.brirovio.dd.dispatch.payload.PayloadDispatcher;
import com.brirovio.dd.guestlive.listener.PayloadListener;
import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.chat.OtherOpenPage;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveUser;
import com.brirovio.dd.data.im.payload.live.FreeGiftMsg;
import com.brirovio.dd.data.im.payload.live.LiveAction;
import com.brirovio.dd.data.im.payload.live.LiveAudience;
import com.brirovio.dd.data.im.payload.live.LiveGift;
import com.brirovio.dd.data.im.payload.live.LiveText;
import com.brirovio.dd.data.im.payload.live.UseFreeGift;
import com.brirovio.dd.data.im.payload.pk.PkBoard;
import com.brirovio.dd.data.im.payload.pk.PkCountdown;
import com.brirovio.dd.data.im.payload.pk.PkInvitation;
import com.brirovio.dd.data.im.payload.pk.PkUser;
import com.brirovio.dd.data.model.AtUser;
import com.brirovio.dd.data.model.BulletScreen;
import com.brirovio.dd.data.model.LiveEntryData;
import com.brirovio.dd.data.model.LiveRoomType;
import com.brirovio.dd.data.model.PkData;
import com.brirovio.dd.data.model.manager.UrlManager;
import com.brirovio.dd.data.repository.LiveInputRepo;
import com.brirovio.dd.data.repository.TurntableRepo;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.live.activity.turntable.TurntableActivity;
import com.brirovio.dd.ui.live.adapter.SimpleAudienceAdapter;
import com.brirovio.dd.ui.live.dialog.PkProcessDialog;
import com.brirovio.dd.ui.live.dialog.ReportDialog;
import com.brirovio.dd.ui.webview.WebViewDialog;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.ui.widget.LiveTagView;
import com.brirovio.dd.ui.widget.PkBoardView;
import com.brirovio.dd.ui.widget.PkInviteProgressView;
import com.brirovio.dd.ui.widget.live.BigGiftView;
import com.brirovio.dd.ui.widget.live.FireworksView;
import com.brirovio.dd.ui.widget.live.FreeGiftComboView;
import com.brirovio.dd.ui.widget.live.GuestView;
import com.brirovio.dd.ui.widget.live.LiveEntryAnim;
import com.brirovio.dd.ui.widget.live.LiveNewEventView;
import com.brirovio.dd.ui.widget.live.LiveNotifyView;
import com.brirovio.dd.ui.widget.live.LiveSuperLuckNotifyView;
import com.brirovio.dd.ui.widget.live.LiveWishView;
import com.brirovio.dd.ui.widget.live.SuperLuckView;
import com.brirovio.dd.ui.widget.live.TreasureChestView;
import com.brirovio.dd.ui.widget.live.bulletscreen.BulletScreenView;
import com.brirovio.dd.ui.widget.pub.PubView;
import com.brirovio.dd.ui.widget.rewardlayout.RewardLayout;
import com.brirovio.app.util.ClickUtil;
import com.brirovio.app.util.FragmentUtils;
import com.brirovio.app.util.LifecycleSafeTask;
import com.brirovio.app.util.Logger2;
import com.brirovio.app.util.PermissionUtils;
import com.brirovio.app.util.TextFormatUtils;
import com.brirovio.app.util.ThreadUtils;
import com.brirovio.app.util.LiveDrawables;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveFragment extends BaseFragment implements PayloadListener {

    private LiveEntryData mLiveEntryData;

    private MessageHandler mHandler;

    LiveEntryAnim mLiveEntryAnim;

    BigGiftView mBigGiftView;
    LiveNotifyView mLiveNotifyView;
    GuestView mGuestView;
    BulletScreenView<BulletScreen> mBulletScreenView;

    private SimpleAudienceAdapter mAudienceAdapter;
    private LiveRoomType mLiveRoomType;
    private GuestLiveUser mGuestLiveUser;

    @BindView
    FireworksView mFireworksView;

    //关注图标
    @BindView
    AppCompatImageView mFollowIv;

    @BindView
    TreasureChestView mLiveTreasureView;

    @BindView
    SuperLuckView mSuperLuckView;

    @BindView
    FreeGiftComboView mFreeGiftComboView;

    @BindView
    LiveNewEventView mLiveNewEventView;
    @BindView
    LiveTagView mLiveEventTagView;

    @BindView
    ImageView m1v1InviteIv;
    @BindView
    AppCompatTextView mAudienceTv;
    @BindView
    RewardLayout mGiftRd;
    @BindView
    AppCompatImageView mLockIv;
    @BindView
    AppCompatImageView mPkIv;
    @BindView
    PkInviteProgressView mPkProgress;
    @BindView
    PubView mPubPv;
    @BindView
    AppCompatTextView mRecommendCardTv;

    private LiveSuperLuckNotifyView mSuperLuckNotifyView;
    private boolean mGuestLiveAccepted;

    @BindView
    LiveWishView mLiveWishView;

    @BindView
    ImageView m1v1ModelChangeIv;

    private boolean mFollowed = false; // default unfollow
    private boolean mInGuestLive = false;

    private PkData.State mPkState = PkData.State.IDLE;
    private TurntableRepo mTurntableRepo;

    private boolean mPkMatchFlag = false;
    private int mPkMatchRetryCount = 0;
    private PkUser mInvitePkUser;
    private boolean mIsPking = false;
    private PkBoard mPkBoard;
    private boolean mPkStarted;
    private PkBoardView mPkBoardView;
    private long mStartTime;

    private long mAudienceCount = 0L;

    private Unbinder mUnbinder;

    /**
     * Holds the fragment only weakly, so a queued message cannot keep a destroyed fragment alive;
     * messages that arrive after it is collected are dropped.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<LiveFragment> mFragmentRef;

        MessageHandler(LiveFragment fragment) {
            mFragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message message) {
            LiveFragment fragment = mFragmentRef.get();
            if (fragment == null) {
                return;
            }
            // Each message code maps to one fragment method. Code 7 must carry a String in obj, or
            // the cast throws. Unknown codes are ignored.
            switch (message.what) {
                case 1:
                    fragment.showTextTips();
                    break;
                case 2:
                    fragment.showGiftTips();
                    break;
                case 3:
                    fragment.showFollowRemind();
                    break;
                case 4:
                    fragment.showVipTips();
                    break;
                case 6:
                    fragment.openFirstChargePage();
                    break;
                case 7:
                    fragment.showWishTips((String) message.obj);
                    break;
                case 8:
                    fragment.updateRecommendCountdown();
                    break;
                case 10086:
                    fragment.cycleAvatar();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onTextAlt(PayloadWrapper<LiveText> wrapper) {
        LiveText text = wrapper.getPayload();
        // The text is localized on the calling thread before the hop, so the dialog only reads the
        // already localized text.
        PubView.localizeText(text);
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                final ConfirmDialog dialog = ConfirmDialog.newInstance(true);
                dialog.setMessage(text.getText());
                dialog.setShowCancel(false);
                // dismissAllowingStateLoss avoids an IllegalStateException if the state was saved
                // before the user taps OK.
                dialog.setOkListener(view -> dialog.dismissAllowingStateLoss());
                dialog.show(getChildFragmentManager(), "warmDialog");
            }
        });
    }

    @Override
    protected void initListeners() {
        // Any exception from refreshHeader finishes the hosting activity rather than leaving a
        // half-initialised screen. Nothing happens if the fragment is not attached.
        try {
            refreshHeader();
        } catch (Exception e) {
            final Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * When both flags are true, the top icon wins because it is set last. When both are false, the
     * current icon is left unchanged.
     */
    public void setRecommendCardIcon(boolean top, boolean recommend) {
        if (recommend) {
            mRecommendCardTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_recommend_card_icon_small, 0, 0, 0);
        }
        if (top) {
            mRecommendCardTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_recommend_top_icon_small, 0, 0, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyFirstChargeState(FirstChargeStateEvent event) {
        // Resets only when the event and the stored entry state both report first charge and an
        // anchor is present.
        if ((event.isFirstCharge()) && !isAnchorMissing()) {
            if (mLiveEntryData.getFirstChargeState() != null &&
                    mLiveEntryData.getFirstChargeState().isFirstCharge() && event.isFirstCharge()) {
                resetFirstCharge();
            }
        }
    }

    @Override
    public void onAudience(PayloadWrapper<LiveAudience> wrapper) {
        LiveAudience audience = wrapper.getPayload();
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                // The count and the audience list are replaced outright, not merged.
                mAudienceCount = audience.getCount();
                mAudienceTv.setText(TextFormatUtils.formatCompactNumber(mAudienceCount));
                mAudienceAdapter.setNewData(audience.getAudiences());
            }
        });
    }

    @Override
    public void onFreeGiftMsg(PayloadWrapper<FreeGiftMsg> wrapper) {
        // This runs on the caller's thread and is dropped once the view is gone, since mPubPv
        // belongs to the view.
        if (isDetached() || getView() == null) {
            return;
        }
        mPubPv.addPayload(wrapper);
    }

    @Override
    public void onPkCountdownAlt(PayloadWrapper<PkCountdown> wrapper) {
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                // Countdown updates are ignored unless a PK is running; mPkBoardView is only
                // created in initPkBoardView.
                if (mIsPking) {
                    mPkBoardView.setRush(wrapper.getPayload());
                }
            }
        });
    }

    @Override
    public void onUseFreeGift(PayloadWrapper<UseFreeGift> wrapper) {
        mFireworksView.addFirework();
    }

    @Override
    public void onPkInvitationCancel(PayloadWrapper<PkInvitation> wrapper) {
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                // A cancelled invite falls back to LOOP if a PK has already begun in this room,
                // otherwise to IDLE.
                if (mPkState == PkData.State.WAIT) {
                    mPkProgress.release();
                    clearPkState();
                    if (mPkStarted) {
                        mPkState = PkData.State.LOOP;
                    } else {
                        mPkState = PkData.State.IDLE;
                    }
                } else if (mPkState == PkData.State.MATCHING) {
                    // While matching, the request is repeated as long as the retry count is below
                    // 9. This method never changes the counter.
                    if (mPkMatchRetryCount < 9) {
                        requestPkData(mPkMatchFlag);
                    } else {
                        resetPkState();
                    }
                }
            }
        });
    }

    @Override
    public void onActionAlt(PayloadWrapper<LiveAction> wrapper) {
        // Dropped once the view is gone, like onFreeGiftMsg.
        if (isDetached() || getView() == null) {
            return;
        }
        mPubPv.addPayload(wrapper);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onAcceptGuestLiveEvent(GuestAcceptedEvent event) {
        mGuestLiveAccepted = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancel(PkCancelEvent event) {
        mPkProgress.release();
        clearPkState();
        // This uses the same fallback as a cancelled invitation: LOOP after a PK has begun, IDLE
        // otherwise.
        if (mPkStarted) {
            mPkState = PkData.State.LOOP;
        } else {
            mPkState = PkData.State.IDLE;
        }
    }

    @OnClick
    void onClick(View view) {
        // Rapid repeat taps are swallowed before any dialog or request is started.
        if (ClickUtil.isFastClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.live_ll_user:
                showProfile(getLiveId(), getCurrentUid(), true);
                break;
            case R.id.live_ll_rank_freegift:
                showFreeGiftRankDialog();
                break;
            case R.id.live_iv_say:
                showChatInput();
                break;
            case R.id.live_fl_chat:
                showMsgDialog();
                break;
            case R.id.live_iv_gift:
                openGiftDialog();
                break;
            case R.id.live_iv_redpack:
                showGiveRedPackDialog();
                break;
            case R.id.live_redpack_view:
                showRedPackDialog();
                break;
            case R.id.live_fl_pk:
                refreshPkState();
                break;
            case R.id.live_iv_game_close:
                removeBannerItem();
                break;
            case R.id.live_iv_data:
                showSecretLiveDataDialog();
                break;
            case R.id.live_tv_audience:
                showAudienceDialog();
                break;
            case R.id.live_iv_setting:
                showAnchorMoreDialog();
                break;
            case R.id.live_iv_first_charge:
                // The pending auto-open message 6 is cancelled so the first-charge page is not
                // opened a second time by the handler.
                mHandler.removeMessages(6);
                openFirstChargePage();
                break;
            case R.id.live_iv_lock:
                refreshLiveRoomView();
                break;
            case R.id.live_iv_turntable:
                TurntableActivity.TurntableLauncher.launch(getContext(), getCurrentUid(), isAnchorMissing());
                break;
            case R.id.ll_pre_live:
                hidePreLive();
                notifyPlayActivity();
                break;
            case R.id.live_iv_follow:
                requestFollowState();
                break;
            case R.id.live_tv_rank_hot:
                showRankHotDialog();
                break;
            case R.id.live_tv_rank_hour:
                showHourRankDialog();
                AnalyticsTracker.getInstance().logFirebaseEvent(EventType.LIVE_HOURLYLIST_VIEW);
                break;
            case R.id.live_tv_no_interested:
                observeRoomType();
                break;
            case R.id.live_tv_share:
                checkPermissions();
                break;
            case R.id.live_fl_guestlive:
                requestLivePermissions();
                break;
            case R.id.live_iv_room_type:
                showRoomTypeDialog();
                break;
            case R.id.live_fl_more:
                showLiveMoreDialog();
                break;
            case R.id.live_tv_report:
                ReportDialog.newInstance(getCurrentUid()).show(getChildFragmentManager(), "reportDialog");
                break;
            case R.id.live_wish:
                openWishPoolDialog();
                break;
            case R.id.live_super_luck_view:
                WebViewDialog.newInstance(PageRouter.appendUserParams(UrlManager.getInstance().getSuperLuckUrl(), "")).show(getChildFragmentManager(), "super_luck_dialog");
                break;
            case R.id.live_iv_1v1_invite:
                showLive1v1Dialog();
                break;
            case R.id.live_iv_1v1_model_change:
                // This posts the opposite of the icon's current selection; the selection itself is
                // not toggled here.
                EventBus.getDefault().post(new ToggleModelEvent(!m1v1ModelChangeIv.isSelected()));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LiveDrawables.instance.clearCache();
    }

    /**
     * Listeners are removed first so that no socket payload or bus event reaches views that are
     * being released below.
     */
    @Override
    public void onDestroyView() {
        //清楚socket监听
        PayloadDispatcher.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
        // The input type is reset to 0 only when an anchor is present.
        if (!isAnchorMissing()) {
            new LiveInputRepo().putInputType(0);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mGiftRd != null) {
            mGiftRd.release();
            ((ViewGroup) mGiftRd.getParent()).removeAllViews();
            mGiftRd = null;
        }
        if (mLiveNotifyView != null) {
            mLiveNotifyView.release();
        }
        if (mPubPv != null) {
            mPubPv.release();
        }
        releaseSounds();
        hideBannerWeb();
        if (mBigGiftView != null) {
            mBigGiftView.dismiss();
        }
        if (mLiveWishView != null) {
            mLiveWishView.release();
        }
        if (mBulletScreenView != null) {
            mBulletScreenView.cancelAnimations();
        }
        if (mPkProgress != null) {
            mPkProgress.release();
        }
        if (mPkBoardView != null) {
            mPkBoardView.release();
        }
        if (mGuestView != null) {
            mGuestView.resetSoundwave();
        }
        if (mFreeGiftComboView != null) {
            mFreeGiftComboView.reset();
        }
        if (mLiveNewEventView != null) {
            mLiveNewEventView.dismissTips();
        }
        if (mSuperLuckNotifyView != null) {
            mSuperLuckNotifyView.release();
        }
        if (mLiveEventTagView != null) {
            mLiveEventTagView.cancelAnimations();
        }
        // These two are called without null checks, so they must run before unbind.
        mLiveTreasureView.dismiss();
        mSuperLuckView.clear2();
        // Unbinding comes last, after every bound view above has been released.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The socket listener is removed here as well as in onDestroyView, so detaching also
        // clears it.
        PayloadDispatcher.getInstance().removeListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onFollowAnchor(FollowAnchorEvent event) {
        // Follow changes are ignored when no anchor is present. The follow icon shows only while
        // the anchor is not followed.
        if (isAnchorMissing()) {
            return;
        }
        if (event.isFollowed()) {
            mFollowed = true;
            mFollowIv.setVisibility(View.GONE);
        } else {
            mFollowed = false;
            mFollowIv.setVisibility(View.VISIBLE);
        }
        // markFollowed is called in both directions, on follow and on unfollow.
        mPubPv.markFollowed();
        checkLiveRemind();

    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onHangupEvent(GuestHangupEvent event) {
        // Hanging up ends guest live and resets PK state together.
        mInGuestLive = false;
        resetPkState2();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onOpenPage(OtherOpenPage page) {
        if ("firstCharge".equals(page.getType())) {
            resetFirstCharge();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause here is paired with onResume. The bullet screen is reset on resume rather
        // than continued.
        if (mBigGiftView != null) {
            mBigGiftView.pause();
        }
        if (mLiveWishView != null) {
            mLiveWishView.stopAutoScroll();
        }
        if (mBulletScreenView != null) {
            mBulletScreenView.pause();
        }
    }

    /**
     * Being sticky, this event is delivered on registration even if it was posted earlier. It is
     * removed after handling so a later registration does not replay it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPkBeginEvent(final PkBeginEvent event) {
        // The board is built only when no PK is running. mIsPking is not set here.
        if (!mIsPking) {
            mPkStarted = true;
            initPkBoardView();
            mPkBoardView.hideAll();
            // The lock icon is hidden while the PK board is shown.
            mLockIv.setVisibility(View.GONE);
            setPkBoardVisible(true);
            updateWishView(false);

            updatePubView(true, false);
        }
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkOpponentFollow(PkOpponentFollowEvent event) {
        if (mIsPking) {
            if (mPkBoard != null) {
                event.getPayload();
                throw null;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkState(PkStateEvent event) {
        // The state is stored before the switch, so states other than LOOP and WAIT only update
        // mPkState.
        mPkState = event.getState();
        switch (event.getState()) {
            case LOOP:
                FragmentUtils.dismissDialog(getChildFragmentManager(), PkProcessDialog.class.getName());
                // LOOP closes the process dialog and clears mIsPking, which stops countdown
                // updates.
                mIsPking = false;
                break;
            case WAIT:
                // A WAIT payload must be a PkUser, or the cast throws.
                mInvitePkUser = (PkUser) event.getPayload();
                GlideImageUtils.loadWithPlaceholders(getContext(), mInvitePkUser.getAvatar(), R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, mPkIv);
                mPkProgress.setVisibility(View.VISIBLE);
                // A repeat count of 0 runs the invite progress once, and the listener handles the
                // timeout.
                mPkProgress.setRepeatCount(0);
                mPkProgress.setProgressListener(new PkInviteTimeoutListener(this));
                mPkProgress.startAnimation(false);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPubAtEvent(AtUser user) {
        showLiveChatDialog(user);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onQuitPk(QuitPkEvent event) {
        dismissPkProcessDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The share dialog opens only for request code 200 and only when every permission was
        // granted.
        if (PermissionUtils.allGranted(grantResults)) {
            if (200 == requestCode) {
                //分享
                showShareDialog();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mBigGiftView != null) {
            mBigGiftView.resume();
        }
        if (mLiveWishView != null) {
            mLiveWishView.startAutoScroll();
        }
        if (mBulletScreenView != null) {
            mBulletScreenView.reset();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSelfJoinedEvent(SelfJoinedEvent event) {
        Logger2.logDebug("guest", "onSelfJoinedEvent");
        if (event.isJoined()) { //本人上麦
            // Exactly one of the invite icon and the mode-change icon is shown, depending on
            // whether an anchor is present.
            m1v1InviteIv.setVisibility(isAnchorMissing() ? View.VISIBLE : View.GONE);
            m1v1ModelChangeIv.setVisibility(isAnchorMissing() ? View.GONE : View.VISIBLE);
        } else {
            mGuestView.startTimer();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSelfLiveGift(SelfLiveGiftEvent event) {
        // Skipped when there is no entry data or when isSelfSendGift is set.
        if (mLiveEntryData == null) {
            return;
        }
        if (mLiveEntryData.isSelfSendGift()) {
            return;
        }
        if (event == null) {
            return;
        }
        final PayloadWrapper<LiveGift> wrapper = event.getWrapper();
        if (wrapper == null) {
            return;
        }
        // The wrapper is stamped with the current uid as anchor before it goes through the normal
        // gift path.
        wrapper.setAnchorUid(getCurrentUid());
        onLiveGift(wrapper);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSendLiveWelcomeTip(PayloadWrapper wrapper) {
        // This subscribes to every posted PayloadWrapper, but only LIVE_SYS_TEXT is shown; every
        // other type is ignored.
        if (wrapper != null && getView() != null && !isDetached()
                && wrapper.getPayloadType() == PayloadType.LIVE_SYS_TEXT) {
            if (mPubPv != null) {
                mPubPv.addPayload(wrapper);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // mGiftRd is null after onDestroyView, so a restart then does nothing.
        if (mGiftRd != null) {
            mGiftRd.start();
        }
    }

}
