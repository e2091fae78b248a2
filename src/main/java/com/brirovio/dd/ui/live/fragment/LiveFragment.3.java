package com.brirovio.dd.ui.live.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewFlipper;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import com.dream.like.lite.R;
import com.brirovio.dd.net.core.ResultCallback;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.guestlive.listener.PayloadListener;
import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveUser;
import com.brirovio.dd.data.im.payload.pk.PkBoard;
import com.brirovio.dd.data.im.payload.pk.PkInvitation;
import com.brirovio.dd.data.im.payload.pk.PkUser;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.BulletScreen;
import com.brirovio.dd.data.model.Live;
import com.brirovio.dd.data.model.LiveEntryData;
import com.brirovio.dd.data.model.LiveFull;
import com.brirovio.dd.data.model.PkData;
import com.brirovio.dd.data.model.RtcConfig;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.LiveInputRepo;
import com.brirovio.dd.data.repository.NewFunRepo;
import com.brirovio.dd.event.PkMatchSuccessEvent;
import com.brirovio.dd.event.RtcConfigEvent;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.live.activity.LivePlayActivity;
import com.brirovio.dd.ui.live.adapter.SimpleAudienceAdapter;
import com.brirovio.dd.ui.live.dialog.PkDialog;
import com.brirovio.dd.ui.live.dialog.PkInviteDialog;
import com.brirovio.dd.ui.live.dialog.PkInvitedDialog;
import com.brirovio.dd.ui.live.dialog.PkProcessDialog;
import com.brirovio.dd.ui.live.dialog.ProfileDialog;
import com.brirovio.dd.ui.live.dialog.ReportDialog;
import com.brirovio.dd.ui.me.vip.VipActivity;
import com.brirovio.dd.ui.webview.WebViewPool;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.ui.widget.GradientTextView;
import com.brirovio.dd.ui.widget.LiveTagView;
import com.brirovio.dd.ui.widget.MainAvatarView;
import com.brirovio.dd.ui.widget.PkInviteProgressView;
import com.brirovio.dd.ui.widget.live.BigGiftView;
import com.brirovio.dd.ui.widget.live.FreeGiftComboView;
import com.brirovio.dd.ui.widget.live.GuestView;
import com.brirovio.dd.ui.widget.live.LiveEntryAnim;
import com.brirovio.dd.ui.widget.live.LiveNewEventView;
import com.brirovio.dd.ui.widget.live.LiveNotificationSmallView;
import com.brirovio.dd.ui.widget.live.LiveNotifyView;
import com.brirovio.dd.ui.widget.live.LiveRecCardView;
import com.brirovio.dd.ui.widget.live.LiveSuperLuckNotifyView;
import com.brirovio.dd.ui.widget.live.LiveWishView;
import com.brirovio.dd.ui.widget.live.SuperLuckView;
import com.brirovio.dd.ui.widget.live.TreasureChestView;
import com.brirovio.dd.ui.widget.live.bulletscreen.BulletScreenView;
import com.brirovio.dd.ui.widget.pub.PubView;
import com.brirovio.dd.ui.widget.rewardlayout.RewardLayout;
import com.brirovio.app.util.FragmentUtils;
import com.brirovio.app.util.TextFormatUtils;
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
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;

/**
 * Live room overlay fragment that also receives IM payloads. ButterKnife-bound views can be null
 * when unbound, so several methods check them before use.
 */
public class LiveFragment extends BaseFragment implements PayloadListener {

    /**
     * Handler message id for first-charge work; resetFirstCharge removes pending messages with
     * this id.
     */
    private static final int MEG_FIRST_CHARGE = 6;
    private SimpleAudienceAdapter audienceAdapter;
    private LiveViewModel liveViewModel;
    private LiveItemsViewModel liveItemsViewModel;
    private List<Object> avatarList;
    private GuestLiveViewModel guestLiveViewModel;
    private LiveEntryData liveEntryData;
    private RelationViewModel relationViewModel;
    private SoundPool soundPool;
    /**
     * Maps a sound type to the stream id of the last sound played for it.
     */
    private Map<Integer, Integer> soundIds;
    private int soundId;
    private Anchor anchor;
    private long audienceCount;
    private PkViewModel pkViewModel;
    private boolean pkRunning, superLuckShown;
    private ConfirmDialog confirmDialog;
    private GuestLiveUser guestLiveUser;
    private FragmentActivity activity;
    private RedPackViewModel redPackViewModel;
    private PkBoard pkBoard;
    private PkUser pkUser;
    private TurntableViewModel turntableViewModel;
    /**
     * Number of PK requests made; requestPkData checks it for 1.
     */
    private int loopCount = 0;
    private UserViewModel userViewModel;
    private MessageHandler handler;
    private boolean isGiftPanelOpen = false;
    BulletScreenView<BulletScreen> bulletScreenView;
    GuestView guestView;
    LiveEntryAnim liveEntryAnim;
    LiveNotifyView liveNotifyView;
    BigGiftView bigGiftView;
    private LiveSuperLuckNotifyView superLuckNotifyView;
    @BindView
    ImageView m1v1InviteIv;
    @BindView
    ImageView m1v1ModelChangeIv;
    @BindView
    AppCompatTextView mAudienceTv;
    @BindView
    FrameLayout mBannerFl;
    @BindView
    FrameLayout mChatFl;
    @BindView
    AppCompatImageView mFirstChargeIv;
    @BindView
    FrameLayout mFlPk;
    @BindView
    AppCompatImageView mFollowIv;
    @BindView
    FreeGiftComboView mFreeGiftComboView;
    @BindView
    View mFreeGiftView;
    @BindView
    Banner mGameRv;
    @BindView
    RewardLayout mGiftRd;
    @BindView
    ViewFlipper mGiftVf;
    @BindView
    FrameLayout mGuestLiveFl;
    @BindView
    AppCompatTextView mHotTv;
    @BindView
    AppCompatTextView mHourRankTv;
    @BindView
    AppCompatTextView mLabelTv;
    @BindView
    LiveTagView mLiveEventTagView;
    @BindView
    AppCompatImageView mLiveIvData;
    @BindView
    AppCompatImageView mLiveIvRoomType;
    @BindView
    LiveNewEventView mLiveNewEventView;
    @BindView
    ImageView mLiveSettingIv;
    @BindView
    TreasureChestView mLiveTreasureView;
    @BindView
    LiveWishView mLiveWishView;
    @BindView
    FrameLayout mMoreFl;
    @BindView
    ImageView mMoreUnreadCountIv;
    @BindView
    LinearLayoutCompat mOperaterLlc;
    @BindView
    PkInviteProgressView mPkProgress;
    @BindView
    PubView mPubPv;
    @BindView
    LiveRecCardView mRecCardView;
    @BindView
    AppCompatTextView mRecommendCardTv;
    @BindView
    ImageView mRedPackEntranceIv;
    @BindView
    GradientTextView mRoomIdTv;
    @BindView
    MainAvatarView mSivHeadwear;
    @BindView
    LiveNotificationSmallView mSmallNotificationView;
    @BindView
    SuperLuckView mSuperLuckView;
    @BindView
    AppCompatImageView mUnreadCountIv;
    @BindView
    AppCompatTextView mUsernameTv;

    private void showUserProfile(long id, boolean isSelf) {
        showUserProfileDialog(getLiveId(), id, isSelf, false);
    }

    private void openVipPage() {
        startActivity(VipActivity.createIntent(getContext()));
    }

    /**
     * getCurrentUid() returns a nullable value. It is read once into a primitive so the callback
     * uses the same uid.
     */
    private void observeRedPack() {
        if (getCurrentUid() == null) {
            return;
        }
        long uid = getCurrentUid();
        redPackViewModel.fetchRedPackInfo(uid).observe(this, response ->
                handleRedPackResponse(uid, response)
        );
    }

    private boolean isPkRunning() {
        return pkRunning;
    }

    /**
     * Most view models are scoped to this fragment. liveViewModel1 is scoped to the host activity,
     * so it is a different instance from liveViewModel and carries the live-on and entry data the
     * activity shares. The activity field must be set before this runs.
     */
    private void initViewModels() {
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
        liveViewModel = ViewModelProviders.of(this).get(LiveViewModel.class);
        liveItemsViewModel = ViewModelProviders.of(this).get(LiveItemsViewModel.class);
        guestLiveViewModel = ViewModelProviders.of(this).get(GuestLiveViewModel.class);
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        pkViewModel = ViewModelProviders.of(this).get(PkViewModel.class);
        redPackViewModel = ViewModelProviders.of(this).get(RedPackViewModel.class);
        redPackViewModel.getRedPackInfo().observe(this, info ->
                handleRedPackRain(info)
        );
        turntableViewModel = ViewModelProviders.of(this).get(TurntableViewModel.class);
        LiveViewModel liveViewModel1 = ViewModelProviders.of(activity).get(LiveViewModel.class);
        liveViewModel1.getLiveOnDataLiveData()
                .observe(this, liveOnData -> applyLiveOnData(liveOnData));
        liveViewModel1.getEntryDataLiveData()
                .observe(this, liveEntryData -> onEntryLoaded(liveEntryData));
    }

    /**
     * Plays at the current music-stream level as a fraction of its maximum, so 7 of 15 gives about
     * 0.47 on both channels. Priority 0, no loop, normal rate. The stream id is stored under type,
     * replacing any earlier stream stored for that type.
     */
    private void playSound(int type) {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float audioCurrentVolumn = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float volumePersent = audioCurrentVolumn / maxVolume;
        int streamId = soundPool.play(soundId, volumePersent, volumePersent, 0, 0, 1f);
        soundIds.put(type, streamId);
    }

    /**
     * Both unread indicators always share one visibility. The null check skips the update while
     * views are unbound.
     */
    private void updateUnreadCount(int unreadCount) {
        if (mUnreadCountIv != null) {
            mUnreadCountIv.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
            mMoreUnreadCountIv.setVisibility(unreadCount <= 0 ? View.GONE : View.VISIBLE);
        }
    }

    private void observeTurntable() {
        turntableViewModel.checkValid(getCurrentUid()).observe(this, response -> updateTurntable(response));
    }

    private boolean isAnchorMissing() {
        return anchor == null;
    }

    /**
     * The host flag passed is true exactly when the profile is not the viewer's own.
     */
    private void showGuestProfile(long targetUserId, boolean isSelf) {
        showProfileDialog(getLiveId(), targetUserId, isSelf, !isSelf);
    }

    /**
     * The map is cleared before the pool is released. After release the pool cannot play again.
     */
    private void releaseSounds() {
        soundIds.clear();
        soundPool.release();
    }

    /**
     * The dialog is built once and reused. The isAdded check stops a second show call on the same
     * fragment instance.
     */
    private void showNotificationDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog();
            confirmDialog.setMessage(getString(R.string.open_notification_tips));
            confirmDialog.setShowCancel(false);
            confirmDialog.setOkListener(v -> onConfirmDismiss(v));
        }
        if (!confirmDialog.isAdded()) {
            confirmDialog.show(getChildFragmentManager(), "confirmDialog");
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void loadBannerWeb() {
        String url = liveEntryData.getH5BannerUrl();
        if (TextUtils.isEmpty(url)) {
            hideBannerWeb();
            return;
        }
        // The banner WebView is created and configured once and then reused. The user parameter is
        // appended again on every load.
        WebView webView = getBannerWebView();
        if (webView == null) {
            webView = WebViewPool.createWebView(mBannerFl, 0);
            webView.setLongClickable(true);
            // Consumes long clicks so the page shows no selection or context menu.
            webView.setOnLongClickListener(v -> true);
            webView.setBackgroundColor(0);
            WebViewPool.applySettings(webView);
            webView.addJavascriptInterface(new com.brirovio.dd.ui.js.JsBridge(getActivity()), "JsAndroid");
            webView.setWebViewClient(new WebViewClient() {
                // The container stays hidden until the page finishes and is hidden again on a load
                // error. The view checks cover callbacks that arrive after the views are unbound.
                @Override
                public void onPageFinished(WebView view, String url) {
                    if (mBannerFl != null) {
                        mBannerFl.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    if (mBannerFl != null) {
                        mBannerFl.setVisibility(View.GONE);
                    }
                }
            });
            // Stops the parent from taking over touch gestures, so the web content can scroll
            // inside the overlay. Returning false still lets the WebView handle the event.
            webView.setOnTouchListener((v, event) -> {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            });
        }
        url = com.brirovio.dd.ui.PageRouter.appendUserParams(url, "liveUserId=" + getCurrentUid());
        webView.loadUrl(url);
    }

    /**
     * With no board or no opponent, any invitation counts as coming from the opponent and this
     * returns true. A null invitation gives false only once an opponent is known; otherwise ids
     * are compared.
     */
    private boolean isInvitationFromOpponent(PkInvitation invitation) {
        if (pkBoard == null) {
            return true;
        }
        PkUser opponent = pkBoard.getOpponent();
        if (opponent == null) {
            return true;
        }
        if (invitation == null) {
            return false;
        }
        return opponent.getId() == invitation.getUser().getId();
    }

    /**
     * dismissAllowingStateLoss lets the dialog close even after the fragment state has been saved.
     */
    private void onNotificationConfirm(ConfirmDialog dlg, View v) {
        dlg.dismissAllowingStateLoss();
        requestGuestLiveStatus();
    }

    private void hideBannerWeb() {
        WebView webView = getBannerWebView();
        if (webView != null) {
            WebViewPool.destroyWebView(webView);
        }
    }

    private void sendOpenVipTips() {
        PayloadWrapper payloadWrapper = new PayloadWrapper();
        payloadWrapper.setPayloadType(PayloadType.LIVE_OPEN_VIP_TIPS);
        mPubPv.addPayload(payloadWrapper);
    }

    /**
     * Stops quietly when the full live record or its live part is missing. The label shows the
     * diamond sum only when no anchor is set; with an anchor, the label is used for the uid.
     */
    private void updateRoomCounts() {
        LiveFull liveFull = liveEntryData.getLiveFull();
        if (liveFull == null) {
            return;
        }
        Live live = liveFull.getLive();
        if (live == null) {
            return;
        }
        audienceCount = live.getAudienceCount();
        mAudienceTv.setText(TextFormatUtils.formatCompactNumber(audienceCount));
        if (isAnchorMissing()) {
            mLabelTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_candy14, 0, 0, 0);
            long candyCount = live.getDiamondSum();
            mLabelTv.setText(TextFormatUtils.formatCompactNumber(candyCount));
        }
    }

    private void onRecommendClick(View v) {
        showChatInput();
    }

    private void hideLiveControls() {
        mRedPackEntranceIv.setVisibility(View.GONE);
        mFlPk.setVisibility(View.GONE);
        mGuestLiveFl.setVisibility(View.GONE);
        m1v1InviteIv.setVisibility(View.GONE);
        m1v1ModelChangeIv.setVisibility(View.GONE);
        mFreeGiftView.setVisibility(View.GONE);
        mFreeGiftComboView.setVisibility(View.GONE);
        mGiftVf.setVisibility(View.GONE);
        // Flipping is stopped as well as hidden, so the flipper does not keep cycling out of
        // sight.
        mGiftVf.stopFlipping();
        mChatFl.setVisibility(View.GONE);
        mMoreFl.setVisibility(View.GONE);
        mLiveSettingIv.setVisibility(View.GONE);
        mLiveIvRoomType.setVisibility(View.GONE);
        mLiveIvData.setVisibility(View.GONE);
    }

    private void showPkDialog() {
        PkDialog pkDialog = PkDialog.newInstance(getLiveId());
        if (!pkDialog.isAdded()) {
            pkDialog.show(getChildFragmentManager(), PkDialog.class.getName());
        }
    }

    /**
     * Pending first-charge messages are removed before the flag is cleared, so a queued message
     * cannot act on the old state. Here getFirstChargeState() is used without a null check.
     */
    private void resetFirstCharge() {
        handler.removeMessages(MEG_FIRST_CHARGE);
        liveEntryData.getFirstChargeState().setFirstCharge(false);
        updateFirstChargeView();
    }

    /**
     * Does nothing unless the host is a LivePlayActivity.
     */
    private void notifyPlayActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof LivePlayActivity) {
            LivePlayActivity playActivity = (LivePlayActivity) activity;
            playActivity.animateSwipePrev();
        }
    }

    private void showReportDialog(long targetUserId, int reportType, String roomId) {
        ReportDialog reportDialog = ReportDialog.newInstance(targetUserId);
        reportDialog.show(getChildFragmentManager(), "report_dialog");
    }

    /**
     * A missing audience view means the views are not bound, so the host activity is finished
     * instead of resetting.
     */
    private void resetLiveRoomUi() {
        if (mAudienceTv == null) {
            // 有可能这个Fragment要被抹掉了
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
            return;
        }
        isGiftPanelOpen = false;
        mOperaterLlc.setVisibility(View.VISIBLE);
        setPkBoardVisible(false);
        setGuestVisible(false);
        mAudienceTv.setText(R.string.whippletree);
        mHotTv.setText(R.string.whippletree);
        mHourRankTv.setText(R.string.whippletree);
        audienceAdapter.getData().clear();
        audienceAdapter.notifyDataSetChanged();
        mGameRv.releaseBanner();
        mRecommendCardTv.setVisibility(View.GONE);
        mGiftRd.clearRewards();
        // The anchor uid is set only after the old rewards are cleared.
        mGiftRd.setAnchorUid(getCurrentUid());
        mPubPv.reset();
        updatePubView(false, false);
        updateBannerLayout(false);
        clearBannerWeb();
        mLiveTreasureView.hide();
        if (mSmallNotificationView != null) {
            mSmallNotificationView.reset();
        }
        if (mRecCardView != null) {
            mRecCardView.reset();
        }
        if (liveNotifyView != null) {
            liveNotifyView.reset();
        }
        if (liveEntryAnim != null) {
            liveEntryAnim.reset();
        }
        if (bigGiftView != null) {
            bigGiftView.clearAll();
        }
        if (mFirstChargeIv != null) {
            mFirstChargeIv.setVisibility(View.GONE);
        }
        if (m1v1ModelChangeIv != null) {
            m1v1ModelChangeIv.setSelected(false);
        }
        if (mLiveWishView != null) {
            mLiveWishView.reset();
        }
        if (bulletScreenView != null) {
            bulletScreenView.reset();
        }
        if (mPkProgress != null) {
            mPkProgress.stop();
        }
        if (mFreeGiftComboView != null) {
            mFreeGiftComboView.stopCombo();
        }
        if (mSuperLuckView != null) {
            mSuperLuckView.reset();
        }
        if (mLiveNewEventView != null) {
            mLiveNewEventView.hideTips();
        }
        if (superLuckNotifyView != null) {
            superLuckNotifyView.stop();
        }
        if (mLiveEventTagView != null) {
            mLiveEventTagView.hide();
        }

        // Message 5 is queued for 10000 ms (10 seconds) after the reset.
        handler.sendEmptyMessageDelayed(5, 10000);
        // The input type is reset only when an anchor is present.
        if (!isAnchorMissing()) {
            new LiveInputRepo().putInputType(0);
        }
    }

    private void showPkInviteDialog() {
        PkInviteDialog pkInviteDialog = PkInviteDialog.newInstanceWithRestart(getLiveId(), pkUser, false);
        pkInviteDialog.show(getChildFragmentManager(), PkInviteDialog.class.getName());
    }

    /**
     * The follow button is disabled while the request is in flight, so repeated taps cannot send
     * duplicates.
     */
    private void requestFollowState() {
        mFollowIv.setEnabled(false);
        relationViewModel.followUser(true, getCurrentUid())
                .observe(this, response -> onFollowResult(response));
    }


    /**
     * The reminder is recorded as shown only when a first-charge state exists and its page is
     * opened.
     */
    private void openFirstChargePage() {
        if (liveEntryData.getFirstChargeState() != null) {
            com.brirovio.dd.ui.PageRouter.openUrlInFragment(this, liveEntryData.getFirstChargeState().getUrl());
            new NewFunRepo().showedFirstChargeRemind();
        }
    }

    private void onVipClick(View v) {
        startActivity(VipActivity.createIntent(activity));
    }

    /**
     * Keeps the WebView for reuse and loads a blank page so the old content stops. hideBannerWeb
     * destroys it instead.
     */
    private void clearBannerWeb() {
        mBannerFl.setVisibility(View.GONE);
        WebView webView = getBannerWebView();
        if (webView != null) {
            webView.loadUrl("about:blank");
        }
    }

    /**
     * Any open invite or invited dialog is dismissed first, so only one invitation dialog is
     * shown, under its class-name tag.
     */
    private void showPkInvitedDialog(PkInvitation invitation) {
        FragmentUtils.dismissDialog(getChildFragmentManager(), PkInviteDialog.class.getName());
        FragmentUtils.dismissDialog(getChildFragmentManager(), PkInvitedDialog.class.getName());
        PkInvitedDialog pkInvitedDialog = PkInvitedDialog.newInstance(getLiveId(), invitation);
        pkInvitedDialog.show(getChildFragmentManager(), PkInvitedDialog.class.getName());
    }

    private void observeUserState(long targetId) {
        relationViewModel.followUser(true, targetId).observe(this, response -> onOpponentRelation(response));
    }

    private void handleLiveUrl(String url) {
        // Plain substring checks, so "live" and "tid" anywhere in the URL, including the query,
        // match. Such links are dropped only while no anchor is set.
        if (url.contains("live") && url.contains("tid") && isAnchorMissing()) {
            return;
        }
        openWebUrl(url);
    }

    /**
     * showLoading takes precedence. Otherwise empty tips dismiss the loading state and non-empty
     * tips replace it with text.
     */
    private void dispatchPkState(boolean showLoading, boolean isTimerLoading, String tips) {
        if (showLoading) {
            showLoading();
        } else if (TextUtils.isEmpty(tips)) {
            dismissLoading();
        } else {
            hideLoadingWithText(tips, isTimerLoading);
        }
    }

    /**
     * Counts calls so that only the response to the first call since loopCount was last zero sets
     * up the progress view, avatars and list event; later calls only repost the RTC config. A
     * failed call or a response with no data or no opponent grade calls resetPkState instead.
     */
    private void requestPkData(boolean autoInvite) {
        loopCount++;

        pkViewModel.invitePkByBac(getLiveId(), 0L, autoInvite)
                .enqueue(new ResultCallback<ApiResponse<PkData>>() {
                    @Override
                    public void onFailed(String errMsg) {
                        resetPkState();
                        ToastUtils.showLongText(errMsg);
                    }

                    @Override
                    public void onSucceed(ApiResponse<PkData> response) {
                        PkData data = response.getData();
                        if (data == null) {
                            resetPkState();
                            return;
                        }
                        if (data.getOpponentGrade() == null) {
                            resetPkState();
                        } else {
                            RtcConfig rtcConfig = response.getData().getRtcConfig();
                            EventBus.getDefault().post(new RtcConfigEvent(false, rtcConfig));
                            if (loopCount == 1) {
                                mPkProgress.setVisibility(View.VISIBLE);
                                // A repeat count of -1 keeps the progress repeating, restarting
                                // every 15 * 1000 = 15000 ms (15 seconds).
                                mPkProgress.setRepeatCount(-1);
                                mPkProgress.setInterval(15 * 1000);
                                mPkProgress.restart();
                                updateAvatars(data.getList());
                                startPkProgress();
                                postPkListEvent();
                            }
                        }
                    }
                });
    }

    /**
     * The opponent id stays 0 when no board or opponent is known.
     */
    private void showPkProcessDialog() {
        long opponentId = 0L;
        if (pkBoard != null && pkBoard.getOpponent() != null) {
            opponentId = pkBoard.getOpponent().getId();
        }
        PkProcessDialog pkProcessDialog = PkProcessDialog.newInstance(getLiveId(), opponentId);
        pkProcessDialog.show(getChildFragmentManager(), "pkProcessDialog");
    }

    /**
     * Falls back to the signed-in user's avatar, or an empty string when there is no user.
     */
    private String getAnchorAvatar() {
        if (isAnchorMissing()) {
            User user = UserManager.getInstance().getUser();
            if (user != null) {
                return user.getAvatar();
            }
            return "";
        }
        return anchor.getUserBase().getAvatar();
    }

    private void openWebUrl(String url) {
        com.brirovio.dd.ui.PageRouter.openUrlInFragmentWithParams(this, url, "liveUserId=" + getCurrentUid());
    }

    private void onPkClick(View v) {
        openGiftDialog();
    }

    /**
     * With an anchor set, a non-empty showId wins. Otherwise the uid is formatted into the label,
     * and its drawable is cleared because updateRoomCounts may have given it the candy icon. Name
     * and avatar are set in every case.
     */
    private void updateRoomHeader(long userId, String showId, String nickname,
                                  String avatarUrl, String headwear) {
        if (!isAnchorMissing()) {
            if (!TextUtils.isEmpty(showId)) {
                mRoomIdTv.setText(showId);
                mRoomIdTv.setAkrobatTypeface();
                mRoomIdTv.setVisibility(View.VISIBLE);
                mLabelTv.setVisibility(View.GONE);
            } else {
                String uidText = getString(R.string.uid);
                mLabelTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                mLabelTv.setText(String.format(uidText, userId));
                mRoomIdTv.setVisibility(View.GONE);
                mLabelTv.setVisibility(View.VISIBLE);
            }
        }
        mUsernameTv.setText(nickname);
        mSivHeadwear.setAvatar(avatarUrl, headwear);
    }

    private void showProfileDialog(long liveId, long userId, boolean isSelf, boolean isHost) {
        ProfileDialog shareDialog = ProfileDialog.newInstance(liveId, userId, isSelf, isHost);
        shareDialog.show(getChildFragmentManager(), "ProfileDialog");
    }

    /**
     * Without an anchor, the cover comes from the entry data's live record.
     */
    private String getAnchorCover() {
        if (isAnchorMissing()) {
            return liveEntryData.getLiveFull().getLive().getCover();
        }
        return anchor.getLive().getCover();
    }

    private void postPkListEvent() {
        EventBus.getDefault().post(new PkMatchSuccessEvent(avatarList));
    }

}
