package com.brirovio.dd.ui.live.fragment;

import android.Manifest;
import android.media.SoundPool;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ViewFlipper;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.TextDelegate;
import com.dream.like.lite.R;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveUser;
import com.brirovio.dd.data.im.payload.live.LiveAction;
import com.brirovio.dd.data.im.payload.live.LiveGift;
import com.brirovio.dd.data.im.payload.live.LiveNotification;
import com.brirovio.dd.data.im.payload.live.LiveRecommendCard;
import com.brirovio.dd.data.im.payload.live.LiveRedPackNotify;
import com.brirovio.dd.data.im.payload.live.LiveRoulette;
import com.brirovio.dd.data.im.payload.live.LiveTreasureChest;
import com.brirovio.dd.data.im.payload.live.LiveTrumpet;
import com.brirovio.dd.data.im.payload.live.LiveUser;
import com.brirovio.dd.data.im.payload.pk.PkCountdown;
import com.brirovio.dd.data.im.payload.pk.PkUser;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.AtUser;
import com.brirovio.dd.data.model.GiftCombo;
import com.brirovio.dd.data.model.IMState;
import com.brirovio.dd.data.model.Live;
import com.brirovio.dd.data.model.LiveEntryData;
import com.brirovio.dd.data.model.LiveRoomType;
import com.brirovio.dd.data.model.LiveState;
import com.brirovio.dd.data.model.LogoutInfo;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.TaskCenterCountLiveData;
import com.brirovio.dd.data.model.manager.UnreadCountLiveData;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.model.manager.VibratorManager;
import com.brirovio.dd.data.repository.NewFunRepo;
import com.brirovio.dd.event.LiveRefreshEvent;
import com.brirovio.dd.event.LiveSettingHelper;
import com.brirovio.dd.guestlive.listener.PayloadListener;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.live.activity.turntable.TurntableActivity;
import com.brirovio.dd.ui.live.adapter.SimpleAudienceAdapter;
import com.brirovio.dd.ui.live.dialog.EffectSettingDialog;
import com.brirovio.dd.ui.live.dialog.LiveRoomTypeDialog;
import com.brirovio.dd.ui.login.activity.LoginActivity;
import com.brirovio.dd.ui.me.anchorlevel.activity.AnchorLevelActivity;
import com.brirovio.dd.ui.me.dressup.activity.DressUpBackpackActivity;
import com.brirovio.dd.ui.msg.dialog.MsgDialog;
import com.brirovio.dd.ui.listener.NameMaskHelper;
import com.brirovio.dd.ui.widget.AnchorUpgradeView;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.ui.widget.PkInviteProgressView;
import com.brirovio.dd.ui.widget.live.FreeGiftComboView;
import com.brirovio.dd.ui.widget.live.GuestView;
import com.brirovio.dd.ui.widget.live.LiveEntryAnim;
import com.brirovio.dd.ui.widget.live.LiveNewEventView;
import com.brirovio.dd.ui.widget.live.LiveNotificationSmallView;
import com.brirovio.dd.ui.widget.live.LiveRecCardView;
import com.brirovio.dd.ui.widget.live.SuperLuckView;
import com.brirovio.dd.ui.widget.live.TreasureChestView;
import com.brirovio.dd.ui.widget.live.rp.RedPackView;
import com.brirovio.dd.ui.widget.pub.PubView;
import com.brirovio.dd.ui.widget.rewardlayout.RewardLayout;
import com.brirovio.app.util.LifecycleSafeTask;
import com.brirovio.app.util.PermissionUtils;
import com.brirovio.app.util.ThreadUtils;
import com.brirovio.dd.vm.RelationViewModel;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

public class LiveFragment extends BaseFragment implements PayloadListener {

    private static final int WHAT_FIRST_CHARGE_ON = 6;

    /**
     * 60 * 1000 = 60000 ms, a one-minute delay for the first-charge reminder.
     */
    public static final int DELAY_FIRST_CHARGE_TIME = 60 * 1000;


    @BindView
    RecyclerView mAudienceRv;
    private SimpleAudienceAdapter audienceAdapter;
    @BindView
    AppCompatTextView mAudienceTv;
    @BindView
    ViewFlipper mGiftVf;
    @BindView
    LinearLayoutCompat mOperaterLlc;
    @BindView
    LinearLayoutCompat mPreLiveLl;
    @BindView
    LiveNewEventView mLiveNewEventView;
    @BindView
    AppCompatTextView mHotTv;
    @BindView
    AppCompatTextView mHourRankTv;
    @BindView
    AppCompatImageView mFirstChargeIv;
    @BindView
    AppCompatTextView mReconnectTv;
    @BindView
    LiveNotificationSmallView mSmallNotificationView;
    @BindView
    LiveRecCardView mRecCardView;
    @BindView
    AppCompatTextView mRecommendCardTv;
    @BindView
    PubView mPubPv;
    @BindView
    RewardLayout mGiftRd;
    @BindView
    SuperLuckView mSuperLuckView;
    @BindView
    AppCompatImageView mPkIv;
    @BindView
    PkInviteProgressView mPkProgress;
    GuestView guestView;

    @BindView
    View mFreeGiftView;
    @BindView
    FreeGiftComboView mFreeGiftComboView;

    @BindView
    TreasureChestView mLiveTreasureView;
    @BindView
    RedPackView mLiveRedPackView;

    /**
     * Anchor.
     */
    private Anchor anchor;
    /**
     * Live entry data.
     */
    private LiveEntryData liveEntryData;

    private GuestLiveUser guestLiveUser;

    private SoundPool soundPool;
    private Map<Integer, Integer> soundIds;

    private ConfirmDialog confirmDialog;
    private AnchorUpgradeView anchorUpgradeView;

    /**
     * Secret 1v1 room: most live overlays stay hidden.
     */
    private boolean hidden;
    private boolean inPk;
    private boolean isGuestMicOn;

    private boolean isHot;
    private boolean followed;
    private PkUser pkUser;
    int avatarIndex;
    private boolean entryLoaded;
    private boolean canRequestGuestLive;
    private boolean guestLiveAccepted;

    private LiveRoomType roomType;

    private DelayHandler handler;
    /**
     * Starts as connected with a successful stream, so no banner shows before the first real state
     * arrives.
     */
    private boolean isConnected = true;
    private LiveState liveState = LiveState.CONNECT_SUCCEED;

    LiveEntryAnim liveEntryAnim;

    private FragmentActivity activity;

    private boolean isLoading;

    /**
     * Hide preview task.
     */
    private Runnable hidePreviewTask = () -> hidePreLive2();

    private RelationViewModel relationViewModel;

    /**
     * Plays only for the combo's target user, and only for super-luck combos. With no logged-in
     * user nothing plays.
     */
    private void playSuperLuck(GiftCombo combo) {
        User user = UserManager.getInstance().getUser();
        if (user == null) return;
        long desUid = combo.getTheUserId();
        if (user.getUid() != desUid) return;
        if (!combo.isSuperLuck()) return;
        mSuperLuckView.showAnim(combo.getPrizeId(), combo.getSlAnimUrl(), combo.getPreAnimUrl());
    }

    /**
     * Shows or clears the first-charge entry. It does nothing until entry data with a first-charge
     * state exists. The else branch puts the flipper back on child 0 and drops the GIF drawable.
     */
    private void updateFirstChargeView() {
        if (liveEntryData == null || liveEntryData.getFirstChargeState() == null) return;
        if (liveEntryData.getFirstChargeState().isFirstCharge()) {
            mFirstChargeIv.setVisibility(View.VISIBLE);
            GlideImageUtils.loadArgb8888(getContext(), R.drawable.gif_first_charge, mFirstChargeIv);
            mGiftVf.startFlipping();
            // The pending reminder is removed before it is re-posted, so repeated calls leave at
            // most one reminder queued.
            handler.removeMessages(WHAT_FIRST_CHARGE_ON);
            NewFunRepo newFunRepo = new NewFunRepo();
            boolean firstChargeRemind = newFunRepo.firstChargeRemind();
            if (firstChargeRemind) {
                Message msg = Message.obtain();
                msg.what = WHAT_FIRST_CHARGE_ON;
                handler.sendMessageDelayed(msg, DELAY_FIRST_CHARGE_TIME);
            }
        } else {
            mGiftVf.stopFlipping();
            mGiftVf.setDisplayedChild(0);
            mFirstChargeIv.setVisibility(View.GONE);
            mFirstChargeIv.setImageDrawable(null);
            handler.removeMessages(WHAT_FIRST_CHARGE_ON);
        }
    }

    /**
     * The report dialog opens only when NameMaskHelper.showProfile returns true.
     */
    private void checkRoomAccess(long authorId, boolean isFollow) {
        boolean proceed = NameMaskHelper.showProfile(
                getLiveId(), authorId, isFollow, this);
        if (proceed) {
            showReportDialog(authorId);
        }
    }

    /**
     * The badge shows task-center count plus the incoming value. For example, task count 3 and
     * incoming 2 show 5.
     */
    private void onTaskCountChanged(Integer integer) {
        updateUnreadCount2(integer);
        int value = TaskCenterCountLiveData.getInstance().getValue();
        updateUnreadCount(value + integer);
    }

    /**
     * When isAnchorMissing() is true and a PK or guest mic is active, the unsupported dialog
     * replaces the permission flow. From API 33 (TIRAMISU) the granular media permissions take the
     * place of the external storage ones.
     */
    private void requestLivePermissions() {
        if ((inPk || isGuestMicOn) && isAnchorMissing()) {
            showGuestLiveUnsupportedDialog();
        } else {
            String[] permissions = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_IMAGES}
                    : new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
            if (PermissionUtils.hasAllPermissions(activity, permissions)) {
                showGuestLiveDialog();
            } else {
                // The result arrives with request code 100, so the handling side must match that
                // value.
                PermissionUtils.requestFragmentPermissions(this, permissions, 100);
            }
        }
    }

    private void showRoomTypeDialog() {
        LiveRoomTypeDialog dialog = LiveRoomTypeDialog.Companion.newInstance(roomType);
        dialog.setListener((type, amount, passphrase) ->
                requestRoomTypeChange(dialog, type, amount, passphrase));
        dialog.showDialog(getChildFragmentManager());
    }

    /**
     * Shows the gift-count animation and sound. With no logged-in user it opens login with KICK
     * info and stops. When not playing, the animation is hidden and the sound stopped. Only the
     * gift owner ever hears the sound.
     */
    private void playGiftTimes(long ownerUid, int times, LottieAnimationView lottieAnimationView, boolean playing, int sound) {
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            LogoutInfo logoutInfo = new LogoutInfo();
            logoutInfo.setType(LogoutInfo.Type.KICK.name());
            logoutInfo.setContent(getString(R.string.account_kick));
            startActivity(LoginActivity.newIntent(getContext(), logoutInfo));
            return;
        }
        long uid = user.getUid();
        if (!playing) {
            stopAnimationIfPlaying(lottieAnimationView);
            lottieAnimationView.setVisibility(View.INVISIBLE);
            stopSound(sound);
        }
        if (ownerUid != uid) {
            stopSound(sound);
        }
        // A count of 0 or less changes nothing further. Counts 1 to 99 hide the animation. Only
        // 100 and above show it.
        if (times <= 0) return;
        if (times < 100) {
            stopAnimationIfPlaying(lottieAnimationView);
            lottieAnimationView.setVisibility(View.INVISIBLE);
            return;
        }
        // For example, 999 uses gift_times_500.json and 1000 uses gift_times_1000.json.
        lottieAnimationView.setAnimation(times > 999 ? "lottie/gift_times_1000.json" : "lottie/gift_times_500.json");
        lottieAnimationView.playAnimation();
        TextDelegate delegate = new TextDelegate(lottieAnimationView);
        // The text layer named "NAME" shows the raw count, so 250 displays "250" over the 500
        // animation.
        delegate.setText("NAME", String.valueOf(times));
        lottieAnimationView.setTextDelegate(delegate);

        lottieAnimationView.setVisibility(View.VISIBLE);
        if (ownerUid == uid) playSound(sound);
    }

    /**
     * The order of checks sets the priority: price wins over price-in-period, which wins over
     * passphrase. With none set the room is PUBLIC. With no entry data, roomType keeps its old
     * value.
     */
    private void updateRoomType() {
        if (liveEntryData == null) return;
        Live live = liveEntryData.getLiveFull().getLive();
        if (live.priceOn()) {
            roomType = LiveRoomType.PRICE;
        } else if (live.priceInPeriodOn()) {
            roomType = LiveRoomType.PRICE_IN_PERIOD;
        } else if (live.passphraseOn()) {
            roomType = LiveRoomType.PASSPHRASE;
        } else {
            roomType = LiveRoomType.PUBLIC;
        }
    }

    /**
     * Only CONNECT_SUCCESS and CONNECT_FAIL change isConnected. Other states keep the last value
     * but still refresh the banner.
     */
    private void onImStateChanged(IMState imState) {
        switch (imState) {
            case CONNECT_SUCCESS:
                isConnected = true;
                break;
            case CONNECT_FAIL:
                isConnected = false;
                break;
            default:
                break;
        }
        updateReconnectView();
    }


    private void showMsgDialog() {
        MsgDialog dialog = MsgDialog.newInstance(getLiveId());
        dialog.show(getChildFragmentManager(), "msgDialog");
    }


    private void stopAnimationIfPlaying(LottieAnimationView lav) {
        if (lav != null && lav.isAnimating()) {
            lav.cancelAnimation();
        }
    }


    /**
     * Position indexes are tied to the operation menu order. Reordering the menu items means
     * renumbering these cases. Unknown positions are ignored.
     */
    private void onOperationItemClick(int position) {
        switch (position) {
            case 0:
                showMsgDialog();
                break;
            case 1:
                checkPermissions();
                break;
            case 2:
                showItemsDialog();
                break;
            case 3:
                DressUpBackpackActivity.Companion.start(getContext());
                break;
            case 4:
                // The game panel opens only when the entry data lists at least one game.
                if (liveEntryData != null && liveEntryData.getGames() != null && !liveEntryData.getGames().isEmpty()) {
                    showGamePanel();
                }
                break;
            case 5:
                showTaskCenterDialog();
                break;
            case 6:
                requestLivePermissions();
                break;
            case 7:
                showGiveRedPackDialog();
                break;
            case 8:
                refreshLiveRoomView();
                break;
            case 9:
                showAnchorMoreDialog();
                break;
            case 10:
                showLuckyRoulette();
                break;
            case 11:
                openVipPage();
                break;
            case 12:
                showBeautySettingDialog();
                break;
            case 13:
                showEffectSettingDialog();
                break;
            case 14:
                EventBus.getDefault().post(new LiveSettingHelper());
                break;
            case 15:
                EventBus.getDefault().post(new LiveRefreshEvent());
                break;
            case 16:
                showActiveSetting();
                break;
            case 17:
                openTurntable();
                break;
            case 18:
                observeRoomType();
                break;
            case 19:
                openNobleCenter();
                break;
            case 20:
                showSetLiveIdDialog();
                break;
            case 21:
                AnchorLevelActivity.Companion.start(getContext());
                break;
            default:
                break;
        }
    }


    /**
     * Mentions of the current user are ignored. Anyone else triggers a short vibration and opens
     * chat pre-addressed to them.
     */
    private void onUserAtMention(LiveUser liveUser) {
        User user = UserManager.getInstance().getUser();
        long uids1 = liveUser.getUid();
        long uids2 = user.getUid();
        if (uids1 == uids2) return;
        VibratorManager.Companion.getInstance().vibrate(new long[]{0, 50});
        showLiveChatDialog(new AtUser(liveUser.getUid(), liveUser.getName()));
    }

    /**
     * Adds count to the current unread value, so passing 0 redraws the same number.
     */
    private void addUnreadCount(Integer count) {
        int value = UnreadCountLiveData.getInstance().getValue();
        updateUnreadCount(value + count);
    }

    private void clearPkState() {
        handler.removeMessages(10086);
        mPkIv.setImageResource(R.drawable.ic_pk);
        mPkProgress.setVisibility(View.GONE);
    }

    /**
     * Picks between two displays. If the current user is the accepted guest on the mic (guest live
     * allowed, anchor present, guestLiveUser uid equals the current uid), mReconnectTv shows only
     * the IM link and guestView shows the stream state. Every other viewer gets one banner that
     * merges both. It returns early once the view is gone, because every branch touches bound
     * views.
     */
    private void updateReconnectView() {
        if (isDetached() || isRemoving() || getView() == null) return;
        if (canRequestGuestLive && !isAnchorMissing() && guestLiveUser != null && guestLiveUser.getUid() == UserManager.getInstance().getUser().getUid()) {
            if (!isConnected) {
                mReconnectTv.setVisibility(View.VISIBLE);
                mReconnectTv.setText(R.string.network_reconnect);
                mReconnectTv.setBackgroundResource(R.drawable.bg_reconnect_msg);
            } else {
                mReconnectTv.setVisibility(View.INVISIBLE);
            }

            guestView.setConnectionStateVisible(true);

            switch (liveState) {
                case CONNECT_LOST:
                    guestView.setConnectionStateTips(R.string.disconnected);
                    break;
                case CONNECTING:
                    guestView.setConnectionStateTips(R.string.connecting);
                    break;
                case CONNECT_SUCCEED:
                case RECONNECT_SUCCEED:
                    guestView.setConnectionStateTips(R.string.connected);
                    // A success state shows "connected" for 1000 ms, then hideConnectionState
                    // clears it. Repeated success updates post another hide each time.
                    handler.postDelayed(this::hideConnectionState, 1000);
                    break;
                case RECONNECTING:
                    guestView.setConnectionStateTips(R.string.reconnecting);
                    break;
                case CONNECT_FAILED:
                case RECONNECT_FAILED:
                    guestView.setConnectionStateTips(R.string.connect_failed);
                    break;
                default:
                    break;
            }
            return;
        }

        boolean needShowReconnectView = liveState == LiveState.CONNECT_LOST // 连接断开状态
                || liveState == LiveState.CONNECTING // 正在连接直播流
                || liveState == LiveState.RECONNECTING// 正在重连直播流
                || liveState == LiveState.RECONNECT_FAILED // 重连失败
                || liveState == LiveState.CONNECT_FAILED; // 连接失败
        // Both links down uses the sm background, only IM down uses the msg background, and only
        // the stream down uses the stream background. When both are healthy the banner is
        // INVISIBLE rather than GONE, so the layout keeps its space.
        if (needShowReconnectView && !isConnected) {
            mReconnectTv.setVisibility(View.VISIBLE);
            mReconnectTv.setText(R.string.network_reconnect);
            mReconnectTv.setBackgroundResource(R.drawable.bg_reconnect_sm);
        } else if (!needShowReconnectView && !isConnected) {
            mReconnectTv.setVisibility(View.VISIBLE);
            mReconnectTv.setText(R.string.network_reconnect);
            mReconnectTv.setBackgroundResource(R.drawable.bg_reconnect_msg);
        } else if (needShowReconnectView) {
            mReconnectTv.setVisibility(View.VISIBLE);
            mReconnectTv.setText(R.string.network_reconnect);
            mReconnectTv.setBackgroundResource(R.drawable.bg_reconnect_stream);
        } else {
            mReconnectTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stops every stream recorded in soundIds and skips null entries.
     */
    private void stopAllSounds() {
        for (Integer streamId : soundIds.values()) {
            if (streamId == null) continue;
            soundPool.stop(streamId);
        }
    }


    /**
     * Rebuilds overlay visibility after loading. Hidden rooms keep the audience, rank, hot, red
     * pack and recommend-card views out of sight and drop pending message 8. The free-gift combo
     * is initialised only while its entry view is visible, and reset otherwise.
     */
    private void refreshLiveView() {
        hideLiveControls();
        isLoading = false;
        if (isAnchorMissing()) {
            updateBottomBar();
        } else {
            applyRoomTypeVisibility();
            updateFirstChargeView();
        }
        if (hidden) {
            mAudienceRv.setVisibility(View.INVISIBLE);
            mAudienceTv.setVisibility(View.INVISIBLE);
            mHourRankTv.setVisibility(View.INVISIBLE);
            mHotTv.setVisibility(View.GONE);
            mLiveRedPackView.setVisibility(View.GONE);
            mRecommendCardTv.setVisibility(View.GONE);
            handler.removeMessages(8);
        } else {
            mAudienceRv.setVisibility(View.VISIBLE);
            mAudienceTv.setVisibility(View.VISIBLE);
            mHourRankTv.setVisibility(View.VISIBLE);
            mHotTv.setVisibility(isHot ? View.VISIBLE : View.GONE);
        }
        if (mFreeGiftView.getVisibility() == View.VISIBLE) {
            initFreeGiftCombo();
        } else {
            mFreeGiftComboView.reset();
        }
        mOperaterLlc.setVisibility(View.VISIBLE);
        observeRedPack();
        observeTurntable();
        // The new-event view is offered only in PUBLIC rooms.
        if (roomType == LiveRoomType.PUBLIC) {
            mLiveNewEventView.showIfNew();
        }
    }


    /**
     * Each gift becomes a combo tagged with the wrapper's anchor uid.
     */
    private void onLiveGift(PayloadWrapper<LiveGift> wrapper) {
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(LiveFragment.this) {
            @Override
            protected void onExecute() {
                LiveGift droidGift = wrapper.getPayload();
                mGiftRd.addCombo(new GiftCombo(droidGift, wrapper.getAnchorUid()));
            }
        });
    }


    private void showEffectSettingDialog() {
        EffectSettingDialog mEffectSettingDialog = new EffectSettingDialog(R.style.BottomDialog);
        mEffectSettingDialog.setItemClickListener((effect, position) -> {
            applyBeautyEffect(effect, position);
        });
        mEffectSettingDialog.setItemSelectListener(text -> {
            showLiveToast(text);
        });
        mEffectSettingDialog.show(getChildFragmentManager(), "mEffectSettingDialog");
    }

    /**
     * Does nothing when the sound has no recorded stream id.
     */
    private void stopSound(int sound) {
        Integer streamId = soundIds.get(sound);
        if (streamId != null) soundPool.stop(streamId);
    }

    /**
     * Hidden (secret 1v1) rooms drop trumpets. Name and content are HTML-encoded before going into
     * the font markup, so characters like < or & show as text instead of breaking or adding tags.
     */
    @Override
    public void onTrumpet(PayloadWrapper<LiveTrumpet> wrapper) {
        if (hidden) return;
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(LiveFragment.this) {
            @Override
            protected void onExecute() {
                LiveTrumpet trumpet = wrapper.getPayload();
                StringBuilder sb = new StringBuilder();
                sb.append("<font color='#FFE878'>");
                sb.append(TextUtils.htmlEncode(String.valueOf(trumpet.getName())));
                sb.append("</font>")
                        .append("&nbsp;")
                        .append("<font color='#FFFFFF'>");
                sb.append(TextUtils.htmlEncode(String.valueOf(trumpet.getContent())));
                sb.append("</font>");
                LiveNotificationSmallView.NotificationData data = new LiveNotificationSmallView.NotificationData(
                        "", R.drawable.bg_big_gift, sb.toString(), trumpet.getJumpUrl(), "");
                mSmallNotificationView.addNotification(data);
            }
        });
    }

    /**
     * Switches the fragment to a new anchor. Per-room flags are reset before resetLiveRoomUi so
     * the reset sees a fresh room. hidden comes from the new live's secret 1v1 flag.
     */
    public void updateAnchor(Anchor anchor) {
        inPk = false;
        isGuestMicOn = false;
        this.anchor = anchor;
        entryLoaded = false;
        canRequestGuestLive = false;
        guestLiveAccepted = false;
        hidden = anchor.getLive().isSecret1v1();
        // Passing null drops every pending message and runnable, including the first-charge
        // reminder and hidePreviewTask, so nothing from the previous room fires in the new one.
        // The handler can still be null if this runs before it is set up.
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        resetLiveRoomUi();
        initListeners();
    }

    @Override
    public void onPkCountdown(PayloadWrapper<PkCountdown> wrapper) {
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(LiveFragment.this) {
            @Override
            protected void onExecute() {
                dismissPkProcessDialog();
            }
        });
    }

    /**
     * The payload is read before posting, so the task captures the notification itself.
     */
    @Override
    public void onNotification(PayloadWrapper<LiveNotification> wrapper) {
        if (hidden) return;
        LiveNotification liveNotification = wrapper.getPayload();
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(LiveFragment.this) {
            @Override
            protected void onExecute() {
                LiveNotificationSmallView.NotificationData data = new LiveNotificationSmallView.NotificationData(
                        liveNotification.getIconUrl(), R.drawable.bg_big_gift, liveNotification.getHtml(), liveNotification.getJumpUrl(), "");
                mSmallNotificationView.addNotification(data);
            }
        });
    }


    /**
     * The card goes both to the card queue and to the pub view. The icon and countdown follow the
     * card's top and hot flags and its stop time.
     */
    @Override
    public void onRecommendCard(PayloadWrapper<LiveRecommendCard> wrapper) {
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(LiveFragment.this) {
            @Override
            protected void onExecute() {
                LiveRecommendCard liveRecommendCard = wrapper.getPayload();
                liveRecommendCard.setIsAnchor(isAnchorMissing());
                mRecCardView.enqueue(liveRecommendCard);
                mPubPv.addPayload(wrapper);
                setRecommendCardIcon(liveRecommendCard.isTopNow(), liveRecommendCard.isHotNow());
                startRecommendCountdown(liveRecommendCard.getStopTime());
            }
        });
    }

    /**
     * Also cancels a pending hidePreviewTask, so it cannot run after the preview is already
     * hidden.
     */
    public void hidePreLive() {
        mPreLiveLl.setVisibility(View.GONE);
        handler.removeCallbacks(hidePreviewTask);
    }

    /**
     * Unlike the other callbacks this one does not hop to the main thread. It only checks that the
     * view still exists.
     */
    @Override
    public void onAction(PayloadWrapper<LiveAction> wrapper) {
        if (isDetached() || getView() == null) return;
        mPubPv.addPayload(wrapper);
    }

    /**
     * A new roulette is ignored while a spin is still in progress.
     */
    @Override
    public void onRoulette(PayloadWrapper<LiveRoulette> wrapper) {
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(LiveFragment.this) {
            @Override
            protected void onExecute() {
                TurntableActivity.Companion companion = TurntableActivity.Companion;
                if (companion.isSpinning()) return;
                companion.startWithRoulette(getContext(), getCurrentUid(), isAnchorMissing(), wrapper.getPayload());
            }
        });
    }

    @Override
    public void onTreasureChest(PayloadWrapper<LiveTreasureChest> wrapper) {
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(LiveFragment.this) {
            @Override
            protected void onExecute() {
                mLiveTreasureView.bind(wrapper.getPayload(), getCurrentUid());
            }
        });
    }

    /**
     * Hidden rooms drop red pack notifications. Others convert the payload into a live
     * notification before queuing it.
     */
    @Override
    public void onRedPackNotify(PayloadWrapper<LiveRedPackNotify> wrap) {
        if (hidden) return;
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(LiveFragment.this) {
            @Override
            protected void onExecute() {
                LiveRedPackNotify notify = wrap.getPayload();
                getLiveNotifyView().addNotification(notify.toLiveNotification(), 0);
            }
        });
    }
}
