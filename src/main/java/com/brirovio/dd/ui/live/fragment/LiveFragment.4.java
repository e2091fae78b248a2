package com.brirovio.dd.ui.live.fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.dream.like.lite.R;
import com.brirovio.dd.analytics.AnalyticsTracker;
import com.brirovio.dd.analytics.EventType;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.guestlive.listener.PayloadListener;
import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveUser;
import com.brirovio.dd.data.im.payload.pk.PkUser;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.BulletScreen;
import com.brirovio.dd.data.model.Live;
import com.brirovio.dd.data.model.LiveEntryData;
import com.brirovio.dd.data.model.LiveOnData;
import com.brirovio.dd.data.model.RedPackInfo;
import com.brirovio.dd.data.model.RedPackList;
import com.brirovio.dd.data.model.ShareInfo;
import com.brirovio.dd.data.model.TurntableValid;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.IMStateLiveData;
import com.brirovio.dd.data.model.manager.LiveStateLiveData;
import com.brirovio.dd.data.model.manager.TaskCenterCountLiveData;
import com.brirovio.dd.data.model.manager.UnreadCountLiveData;
import com.brirovio.dd.data.model.manager.UrlManager;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.live.dialog.LiveMoreDialog;
import com.brirovio.dd.ui.live.dialog.LiveMoreOperateDialog;
import com.brirovio.dd.ui.live.dialog.ProfileDialog;
import com.brirovio.dd.ui.live.dialog.RankHotDialog;
import com.brirovio.dd.ui.live.dialog.SecretLiveChangeDialog;
import com.brirovio.dd.ui.live.dialog.SecretLiveDataDialog;
import com.brirovio.dd.ui.live.dialog.ShareCodeDialog;
import com.brirovio.dd.ui.live.dialog.ShareDialog;
import com.brirovio.dd.ui.live.dialog.rp.RedPackDialog;
import com.brirovio.dd.ui.widget.AnchorUpgradeView;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.ui.widget.MainAvatarView;
import com.brirovio.dd.ui.widget.PkBoardView;
import com.brirovio.dd.ui.widget.live.BigGiftView;
import com.brirovio.dd.ui.widget.live.GuestView;
import com.brirovio.dd.ui.widget.live.LiveEntryAnim;
import com.brirovio.dd.ui.widget.live.LiveNotificationSmallView;
import com.brirovio.dd.ui.widget.live.LiveWishView;
import com.brirovio.dd.ui.widget.live.SuperLuckView;
import com.brirovio.dd.ui.widget.live.bulletscreen.BulletScreenView;
import com.brirovio.dd.ui.widget.live.rp.RedPackRainLiveCdView;
import com.brirovio.dd.ui.widget.live.rp.RedPackView;
import com.brirovio.dd.ui.widget.pub.PubView;
import com.brirovio.dd.ui.widget.rewardlayout.RewardLayout;
import com.brirovio.app.util.AppUtil;
import com.brirovio.app.util.ClipboardUtil;
import com.brirovio.app.util.ShareHelper;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.vm.LiveItemsViewModel;
import com.brirovio.dd.vm.LiveViewModel;
import com.brirovio.dd.vm.RedPackViewModel;
import com.brirovio.dd.vm.RelationViewModel;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LiveFragment extends BaseFragment implements PayloadListener {
    private Anchor anchor;
    private boolean hidden;
    private FragmentActivity activity;
    private MessageHandler handler;
    private ConfirmDialog confirmDialog;
    private LiveViewModel liveViewModel;
    private RedPackViewModel redPackViewModel;
    private RelationViewModel relationViewModel;
    private LiveItemsViewModel liveItemsViewModel;
    @BindView(R.id.mRootCl)
    ConstraintLayout mRootCl;
    @BindView(R.id.sivHeadwear)
    MainAvatarView mSivHeadwear;
    @BindView(R.id.pub)
    PubView mPubPv;
    private PkBoardView pkBoardView;
    @BindView(R.id.gift_rd)
    RewardLayout mGiftRd;
    @BindView(R.id.mSuperLuckView)
    SuperLuckView mSuperLuckView;
    @BindView(R.id.mLiveRedPackView)
    RedPackView mLiveRedPackView;
    LiveEntryAnim liveEntryAnim;
    BigGiftView bigGiftView;
    GuestView guestView;
    BulletScreenView<BulletScreen> bulletScreenView;
    @BindView(R.id.mSmallNotificationView)
    LiveNotificationSmallView mSmallNotificationView;
    @BindView(R.id.mUserLl)
    LinearLayoutCompat mUserLl;
    @BindView(R.id.mVfRank)
    ViewFlipper mVfRank;
    @BindView(R.id.mAudienceRv)
    RecyclerView mAudienceRv;
    @BindView(R.id.mAudienceTv)
    AppCompatTextView mAudienceTv;
    @BindView(R.id.mHotTv)
    AppCompatTextView mHotTv;
    @BindView(R.id.pre_live_ll)
    LinearLayoutCompat mPreLiveLl;
    @BindView(R.id.mReconnectTv)
    AppCompatTextView mReconnectTv;
    @BindView(R.id.mBannerFl)
    FrameLayout mBannerFl;
    @BindView(R.id.game_rv)
    Banner mGameRv;
    @BindView(R.id.mLiveGameContainer)
    FrameLayout mLiveGameContainer;
    @BindView(R.id.mRedPackRainLiveCdView)
    RedPackRainLiveCdView mRedPackRainLiveCdView;
    @BindView(R.id.mLiveWishView)
    LiveWishView mLiveWishView;
    @BindView(R.id.recommend_card_tv)
    AppCompatTextView mRecommendCardTv;
    @BindView(R.id.mIvTurntable)
    AppCompatImageView mIvTurntable;
    @BindView(R.id.mLlGameContainer)
    LinearLayoutCompat mLlGameContainer;
    private LiveEntryData liveEntryData;
    private AnchorUpgradeView anchorUpgradeView;
    private List<com.brirovio.dd.data.model.Banner> bannerList;
    private int freeGiftMissCount = 0;
    private GuestLiveUser guestLiveUser;

    /**
     * The handler holds the fragment only weakly, so delayed messages still queued do not keep it
     * alive. A message that arrives after the fragment is collected is dropped. Codes not listed
     * here are ignored. Code 7 must carry a String in obj.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<LiveFragment> fragmentRef;

        /**
         * With no Looper argument the handler binds to the Looper of the thread that constructs
         * it.
         */
        MessageHandler(LiveFragment fragment) {
            super();
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            LiveFragment fragment = fragmentRef.get();
            if (fragment == null) return;
            switch (msg.what) {
                case 1:
                    fragment.sendGiftTips();
                    break;
                case 2:
                    fragment.sendTextTips();
                    break;
                case 3:
                    fragment.showFollowRemindIfNeeded();
                    break;
                case 6:
                    fragment.openFirstChargePage();
                    break;
                case 4:
                    fragment.sendOpenVipTips();
                    break;
                case 8:
                    fragment.updateRecommendCountdown();
                    break;
                case 10086:
                    fragment.cycleAvatar();
                    break;
                case 7:
                    fragment.showWishTips((String) msg.obj);
                    break;
            }
        }
    }


    /**
     * Uses the anchor's user when an anchor is present, otherwise the logged-in user. Returns null
     * when there is no logged-in user, so callers that unbox the result need a user.
     */
    private Long getCurrentUid() {
        if (!isAnchorMissing()) {
            return anchor.getUserBase().getUid();
        }
        User user = UserManager.getInstance().getUser();
        return user == null ? null : user.getUid();
    }

    /**
     * Returns an empty string, not null, when no user is logged in.
     */
    private String getCurrentName() {
        if (!isAnchorMissing()) {
            return anchor.getUserBase().getName();
        }
        User user = UserManager.getInstance().getUser();
        return user == null ? "" : user.getName();
    }

    private Long getCurrentShortId() {
        if (!isAnchorMissing()) {
            return anchor.getUserBase().getShortId();
        }
        User user = UserManager.getInstance().getUser();
        return user == null ? null : user.getShortId();
    }

    /**
     * liveEntryData takes precedence over the anchor. The result is 0 when neither holds a live.
     * This assumes getLiveFull() is non-null whenever liveEntryData is set.
     */
    private long getLiveId() {
        if (liveEntryData != null) {
            Live live = liveEntryData.getLiveFull().getLive();
            return live == null ? 0L : live.getLiveId();
        }
        if (anchor == null) return 0L;
        Live live = anchor.getLive();
        return live == null ? 0L : live.getLiveId();
    }

    /**
     * mUserLl stands in for the whole group. All of these views are always set together, so one
     * equal alpha means nothing needs to change.
     */
    private void applyAlpha(float alpha) {
        if (alpha == mUserLl.getAlpha()) return;
        mSivHeadwear.setAlpha(alpha);
        mUserLl.setAlpha(alpha);
        mAudienceTv.setAlpha(alpha);
        mAudienceRv.setAlpha(alpha);
        mVfRank.setAlpha(alpha);
        mHotTv.setAlpha(alpha);
        mSmallNotificationView.setAlpha(alpha);
        mBannerFl.setAlpha(alpha);
        mGiftRd.setAlpha(alpha);
        mReconnectTv.setAlpha(alpha);
        mRecommendCardTv.setAlpha(alpha);
        // The lazy getters inflate their stubs on first use, so a fade can inflate views that have
        // not been shown yet.
        getLiveNotifyView().setAlpha(alpha);
        getLiveEntryAnim().setAlpha(alpha);
        getBigGiftView().setAlpha(alpha);
        mLiveWishView.setAlpha(alpha);
        mSuperLuckView.setAlpha(alpha);
        mRedPackRainLiveCdView.setAlpha(alpha);
        mLiveRedPackView.setAlpha(alpha);
        mLlGameContainer.setAlpha(alpha);
    }

    private void showPkUnsupportedDialog() {
        ConfirmDialog dialog = ConfirmDialog.newInstance(true);
        dialog.setMessage(getString(R.string.pk_unsupported));
        dialog.setShowCancel(false);
        dialog.setOkListener(v -> dialog.dismissAllowingStateLoss());
        dialog.show(getChildFragmentManager(), "pkUnsupportedDialog");
    }

    /**
     * The banner is released and its container hidden both when entry data is missing and when the
     * game list is empty.
     */
    private void refreshGameBanner() {
        if (liveEntryData == null) {
            mGameRv.releaseBanner();
            mLiveGameContainer.setVisibility(View.GONE);
            return;
        }
        // bannerList must be kept here. getBannerImageUrls reads it and expects it non-null.
        bannerList = liveEntryData.getBannerGames();
        if (bannerList == null || bannerList.isEmpty()) {
            mGameRv.releaseBanner();
            mLiveGameContainer.setVisibility(View.GONE);
        } else {
            mLiveGameContainer.setVisibility(View.VISIBLE);
            mGameRv.setImages(getBannerImageUrls());
            mGameRv.start();
        }
    }

    private void onMoreOperate(LiveMoreDialog.Item item) {
        int type = item.getType();
        updateOperationItem(type);
    }

    /**
     * A null guest is ignored. When the anchor is missing this side counts as the broadcaster, and
     * a broadcaster is never the owner.
     */
    private void updateGuest(GuestLiveUser guestLiveUser) {
        if (guestLiveUser != null) {
            // Assumes a logged-in user.
            long uid = UserManager.getInstance().getUser().getUid();
            boolean isBroadcaster = isAnchorMissing();
            boolean isOwner = !isBroadcaster && uid == guestLiveUser.getUid();
            guestView.bindUser(isBroadcaster, isOwner, guestLiveUser.video(), guestLiveUser);
        }
    }

    private void showProfile(long liveId, long uid, boolean allowAdmin) {
        showProfileDialog2(liveId, uid, false, allowAdmin);
    }


    private void setPubVisible(boolean visible) {
        if (mPubPv != null) {
            updatePubLayout(true, visible);
        }
    }

    private void showTipIfNotEmpty(String url) {
        if (!TextUtils.isEmpty(url)) {
            openWebUrl(url);
        }
    }

    /**
     * Converts a 480x960 design layout to the real screen, placing the guest window right of and
     * below centre. It needs mRootCl to be measured first; with a zero width or height the ratios
     * are not finite.
     */
    private void layoutGuestView() {
        setGuestVisible(true);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) guestView.getLayoutParams();
        // Both margins above zero mean the layout was already computed, so repeat calls keep the
        // existing position and size.
        if (lp.leftMargin > 0 && lp.topMargin > 0) return;
        // 按 480x960 设计稿比例换算连麦窗口的位置和大小
        int width = mRootCl.getWidth();
        int height = mRootCl.getHeight();
        float f = 1.0F * height / width;
        float X = 960.0F;
        float Y = 480.0F;
        float fr = X / Y;
        // The screen is taller than 2:1, so scale by height. The scaled design width y is wider
        // than the screen and is centred, so half the overflow comes off the left margin. For
        // 1080x2400: r=2.5, y=1200, size 400x500, leftMargin=766-60=706, topMargin=1200+280=1480.
        if (f > fr) {
            float r = height / X;
            int y = (int) (Y * r);
            final int SIZE_WIDTH = (int) (160 * r);
            final int SIZE_HEIGHT = (int) (200 * r);
            int left = y / 2 + (y / 2 - SIZE_WIDTH) * 5 / 6;
            lp.leftMargin = left - (y - width) / 2;
            int top = (int) (X * r) / 2;
            lp.topMargin = top + (top - SIZE_HEIGHT) * 2 / 5;
            lp.width = SIZE_WIDTH;
            lp.height = SIZE_HEIGHT;
        } else if (f < fr) {
            float r = width / Y;
            int x = (int) (X * r);
            final int SIZE_WIDTH = (int) (160 * r);
            final int SIZE_HEIGHT = (int) (200 * r);
            int left = (int) (Y * r) / 2;
            lp.leftMargin = left + (left - SIZE_WIDTH) * 5 / 6;
            int top = x / 2;
            lp.topMargin = top + (top - SIZE_HEIGHT) * 2 / 5 - (x - height) / 2;
            lp.width = SIZE_WIDTH;
            lp.height = SIZE_HEIGHT;
        } else {
            float r = width / Y;
            final int SIZE_WIDTH = (int) (160 * r);
            final int SIZE_HEIGHT = (int) (200 * r);
            int left = (int) (Y * r) / 2;
            lp.leftMargin = left + (left - SIZE_WIDTH) * 5 / 6;
            int top = (int) (X * r) / 2;
            lp.topMargin = top + (top - SIZE_HEIGHT) * 2 / 5;
            lp.width = SIZE_WIDTH;
            lp.height = SIZE_HEIGHT;
        }
        guestView.setLayoutParams(lp);
    }


    /**
     * Nothing is shown for a broadcaster. showProfile always passes false, so it always opens the
     * dialog.
     */
    private void showProfileDialog2(long liveId, long uid, boolean isBroadcaster, boolean allowAdmin) {
        if (isBroadcaster) return;
        ProfileDialog pd = ProfileDialog.newInstance(liveId, uid, allowAdmin);
        pd.show(getChildFragmentManager(), "ProfileDialog");
    }

    /**
     * A ViewStub is gone from the hierarchy once inflated, so a second findViewById would return
     * null. The cached field is the only way back to the view after the first call.
     */
    private AnchorUpgradeView getAnchorUpgradeView() {
        if (anchorUpgradeView == null) {
            // This stub lookup has no null check, unlike the big gift and entry stubs.
            ViewStub vs = getView().findViewById(R.id.live_viewstub_anchor_updrage);
            View view = vs.inflate();
            anchorUpgradeView = (AnchorUpgradeView) view;
        }
        return anchorUpgradeView;
    }


    /**
     * Closing the dialog also finishes the hosting activity.
     */
    private void onConfirmDismiss(View v) {
        confirmDialog.dismissAllowingStateLoss();
        AppUtil.finishActivity(activity);
    }


    /**
     * Hiding uses INVISIBLE, which keeps the view's layout space, and resets the view. Showing
     * again does not reset it.
     */
    private void setGuestVisible(boolean visible) {
        if (guestView != null) {
            if (visible) {
                guestView.setVisibility(View.VISIBLE);
            } else {
                guestView.setVisibility(View.INVISIBLE);
                guestView.reset();
            }
        }
    }

    private void showRankHotDialog() {
        boolean isBroadcast = isAnchorMissing();
        RankHotDialog rankHotDialog = RankHotDialog.Companion.newInstance(getCurrentUid(), getLiveId(), isBroadcast);
        rankHotDialog.setClickListener(v -> onRankHotConfirm(rankHotDialog, v));
        rankHotDialog.showDialog(getChildFragmentManager());
    }

    /**
     * Without arguments, anchor stays null and hidden stays false.
     */
    private void initArguments() {
        activity = getActivity();
        Bundle args = getArguments();
        if (args != null) {
            anchor = args.getParcelable("anchor");
            hidden = args.getBoolean("live_is_1v1", false);
        }
    }


    private void onRetryClick(View v) {
        openWishPoolDialog();
    }

    private void onActionViewClick(View v) {
        performViewAction();
    }

    /**
     * Needs liveEntryData to be non-null.
     */
    private void updateWish(boolean broadcast) {
        mLiveWishView.setAnchor(broadcast);
        mLiveWishView.setLivingId(getLiveId());
        mLiveWishView.setLiveWish(liveEntryData.getWish());
    }

    /**
     * red is captured so the dismiss callback removes the same pack that was shown, even if the
     * view holds another by then.
     */
    private void showRedPackDialog() {
        final RedPackList red = mLiveRedPackView.get();
        if (red == null) return;
        RedPackDialog redPackDialog = RedPackDialog.factory.create(red);
        redPackDialog.setDismissListener(new RedPackDialog.DismissListener() {
            @Override
            public void onDismissed() {
                removedOpenRedPack(red);
            }
        });
        redPackDialog.showDialog(getChildFragmentManager());

    }

    /**
     * Keeps the banner order, one image URL per banner.
     */
    private List<String> getBannerImageUrls() {
        List<String> urls = new ArrayList<>(bannerList.size());
        for (com.brirovio.dd.data.model.Banner banner : bannerList) {
            urls.add(banner.getImgUrl());
        }
        return urls;
    }

    private void handleRedPackResponse(long liveId, ApiResponse response) {
        if (liveId != getCurrentUid()) return;
        if (response.isSuccess()) {
            redPackViewModel.getRedPackInfo().postValue((RedPackInfo) response.getData());
        }
    }

    /**
     * The host gets the tip only when no wish is active, and a viewer only when one is active.
     * Removing code 7 first keeps a single pending tip, which fires after 30 000 ms.
     */
    private void updateWishTip(boolean broadcast) {
        updateWish(broadcast);
        if (broadcast && !mLiveWishView.isWishActive()) {
            String string = getString(R.string.anchor_pub_wish_tip);
            handler.removeMessages(7);
            Message message = handler.obtainMessage(7, string);
            handler.sendMessageDelayed(message, 30 * 1000L);
        } else if (!broadcast && mLiveWishView.isWishActive()) {
            String string = getString(R.string.user_pub_wish_tip);
            handler.removeMessages(7);
            Message message = handler.obtainMessage(7, string);
            handler.sendMessageDelayed(message, 30 * 1000L);
        }
    }

    private void showSecretLiveChangeDialog(boolean isEnd, int matchStatus, boolean autoChange) {
        final SecretLiveChangeDialog dialog = SecretLiveChangeDialog.newInstance(isEnd, autoChange, matchStatus);
        dialog.setListener(new SecretLiveChangeDialog.ActionListener() {
            @Override
            public void onQuit() {
                showLoading();
                // The dialog is the lifecycle owner, so a response that arrives after the dialog
                // is destroyed is not delivered.
                liveViewModel.liveOff2(getLiveId()).observe(dialog, (Observer<ApiResponse>) response -> {
                    dismissLoading();
                    if (response.isSuccess()) {
                        dialog.dismissAllowingStateLoss();
                    } else {
                        ToastUtils.showLongText(response.getLocalizedMessage());
                        // On failure the dialog stays open and its automatic action continues.
                        dialog.resumeAutoAction();
                    }
                });
            }

            @Override
            public void onConfirm(int bonus) {
                showLoading();
                liveViewModel.secretLiveChange2(getLiveId(), bonus).observe(dialog, (Observer<ApiResponse>) response -> {
                    dismissLoading();
                    if (response.isSuccess()) {
                        dialog.dismissAllowingStateLoss();
                        // The room UI is reset before the new live data is applied, so the fresh
                        // state is not cleared afterwards. The data is then posted on the EventBus
                        // for other subscribers.
                        resetLiveRoomUi();
                        LiveOnData liveOnData = (LiveOnData) response.getData();
                        applyLiveOnData(liveOnData);
                        EventBus.getDefault().post(liveOnData);
                    } else {
                        ToastUtils.showLongText(response.getLocalizedMessage());
                        dialog.resumeAutoAction();
                    }
                });
            }
        });
        dialog.show(getChildFragmentManager(), "SecretLiveChangeDialog");
    }


    /**
     * Returns null if the stub is not in the layout. Callers that chain a call on the result
     * depend on the stub being present.
     */
    private BigGiftView getBigGiftView() {
        if (bigGiftView == null) {
            ViewStub vs = getView().findViewById(R.id.live_viewstub_big_gift);
            if (vs != null) {
                View view = vs.inflate();
                bigGiftView = (BigGiftView) view;
                bigGiftView.liveCycleOwner = this;
            }
        }
        return bigGiftView;
    }

    /**
     * Returning true consumes the long press even when no dialog is shown, so no ordinary click
     * follows it.
     */
    private boolean onMoreLongClick(View v) {
        if (!isAnchorMissing()) {
            LiveMoreOperateDialog operateDialog = LiveMoreOperateDialog.Companion.newInstance();
            operateDialog.setClickListener(this::onClick);
            operateDialog.showDialog(getChildFragmentManager());
        }
        return true;
    }

    private void onRankHotConfirm(RankHotDialog dialog, View v) {
        dialog.dismissAllowingStateLoss();
        openGiftDialog();
    }


    /**
     * All observers are tied to this fragment's lifecycle and stop when it is destroyed.
     */
    private void observeLiveStates() {
        UnreadCountLiveData.getInstance().observe(this, this::onTaskCountChanged);
        TaskCenterCountLiveData.getInstance().observe(this, this::updateUnreadCount);
        //监听IM连接状态
        IMStateLiveData.getInstance().observe(this, this::onImStateChanged);
        LiveStateLiveData.getInstance().observe(this, this::setLiveState);
    }


    private void showSecretLiveDataDialog() {
        SecretLiveDataDialog secretLiveDataDialog = SecretLiveDataDialog.newInstance(getLiveId());
        secretLiveDataDialog.show(getChildFragmentManager(), "SecretLiveDataDialog");
    }

    /**
     * The adapter is set once, when the stub is inflated.
     */
    private BulletScreenView<BulletScreen> getBulletScreenView() {
        if (bulletScreenView == null) {
            View view = requireView();
            ViewStub vs = view.findViewById(R.id.live_viewstub_bullet_screen);
            View inflated = vs.inflate();
            bulletScreenView = (BulletScreenView<BulletScreen>) inflated;
            bulletScreenView.setAdapter(this::bindBulletScreen);
        }
        return bulletScreenView;
    }

    /**
     * A failed response leaves the turntable's visibility unchanged.
     */
    private void updateTurntable(ApiResponse response) {
        if (response.isSuccess()) {
            TurntableValid valid = (TurntableValid) response.getData();
            // 显示转盘
            mIvTurntable.setVisibility(valid.valid ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Same rule as the guest view: hiding keeps the layout space and resets the board.
     */
    private void setPkBoardVisible(boolean visible) {
        if (pkBoardView != null) {
            if (visible) {
                pkBoardView.setVisibility(View.VISIBLE);
            } else {
                pkBoardView.setVisibility(View.INVISIBLE);
                pkBoardView.reset();
            }
        }
    }


    private void sendGiftTips() {
        PayloadWrapper payload = new PayloadWrapper();
        payload.setPayloadType(PayloadType.LIVE_SEND_GIFT_TIPS);
        mPubPv.addPayload(payload);
    }

    /**
     * The counter goes up once per request, before the result is known.
     */
    private void observeLiveOn() {
        freeGiftMissCount++;
        liveItemsViewModel.getFreeGift2(true).observe(this, this::onFreeGiftResult);
    }

    private void hidePreLive2() {
        mPreLiveLl.setVisibility(View.GONE);
    }

    /**
     * The analytics event is logged for every type, including unknown ones, which otherwise do
     * nothing.
     */
    private void onShareTarget(ShareInfo info, String type) {
        // 分享事件统计
        AnalyticsTracker.getInstance().logFirebaseEvent(EventType.LIVE_ITEM_SHARE);
        switch (type) {
            case "WHATSAPP":
                ShareHelper.shareToWhatsapp(activity, info);
                break;
            case "FACEBOOK":
                // This ShareInfo is shared by every choice made in one share dialog, so replacing
                // content here or under COPY_LINK also changes what later targets receive.
                info.content = ShareHelper.getShareText(getCurrentName(), getCurrentShortId());
                ShareHelper.shareToFacebook(activity, info);
                break;
            case "INSTAGRAM":
                ShareHelper.shareToInstagram(activity, info);
                break;
            case "TWITTER":
                ShareHelper.shareToTwitter(activity, info);
                break;
            case "LINE":
                ShareHelper.shareToLine(activity, info);
                break;
            case "QR_CODE":
                String urlStr = getAnchorAvatar();
                String coverUrlStr = getAnchorCover();
                ShareCodeDialog shareCodeDialog = ShareCodeDialog.newInstance(coverUrlStr, getCurrentName(), UrlManager.getInstance().getSharePageUrl(getCurrentUid(), getCurrentShortId(), getCurrentName(), urlStr, coverUrlStr), getCurrentShortId());
                shareCodeDialog.show(getChildFragmentManager(), "ShareCodeDialog");
                break;
            case "COPY_LINK":
                String avatarUrl = getAnchorAvatar();
                String coverUrl = getAnchorCover();
                String shareUrl = UrlManager.getInstance().getSharePageUrl(getCurrentUid(), getCurrentShortId(), getCurrentName(), avatarUrl, coverUrl);
                info.content = shareUrl;
                ClipboardUtil.copy(activity, "link", shareUrl);
                ToastUtils.showLongResId(R.string.copy_to_clipboard);
                break;
            default:
                break;
        }
    }

    /**
     * The opponent's room data is observed only after the board is bound to the opponent.
     */
    private void setupPkUsers(PkUser pkSelf, PkUser pkOpponent) {
        pkBoardView.setSelfUid(pkSelf.getId());
        // 设置对手信息
        long opponentId = pkOpponent.getId();
        pkBoardView.bindOpponent(pkOpponent.getAvatar(), opponentId, pkOpponent.getUsername());
        observeRoomData(opponentId);
    }


    private void sendTextTips() {
        PayloadWrapper payload = new PayloadWrapper();
        payload.setPayloadType(PayloadType.LIVE_SEND_TEXT_TIPS);
        mPubPv.addPayload(payload);
    }

    private LiveEntryAnim getLiveEntryAnim() {
        if (liveEntryAnim == null) {
            ViewStub vs = getView().findViewById(R.id.live_viewstub_entry);
            if (vs != null) {
                View view = vs.inflate();
                liveEntryAnim = (LiveEntryAnim) view;
                liveEntryAnim.setLifecycleOwner(this);
                liveEntryAnim.setOnUsernameClickListener(createTextViewListener());
            }
        }
        return liveEntryAnim;
    }

    private void showShareDialog() {
        final String urlStr = getAnchorAvatar();
        final String coverUrl = getAnchorCover();
        final ShareInfo info = new ShareInfo();
        info.content = ShareHelper.getShareContent(getCurrentUid(), getCurrentShortId(), getCurrentName(), urlStr, coverUrl);
        info.isLive = true;
        // uid is set to the short id, not the numeric uid.
        info.uid = getCurrentShortId();
        info.imageUrl = coverUrl;
        ShareDialog shareDialog = new ShareDialog(type -> onShareTarget(info, type));
        shareDialog.show(getChildFragmentManager(), "shareDialog");
    }
}
