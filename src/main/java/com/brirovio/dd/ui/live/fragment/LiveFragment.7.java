package com.brirovio.dd.ui.live.fragment;

import android.animation.ObjectAnimator;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import com.dream.like.lite.R;
import com.brirovio.dd.event.BubbleFetchFailedEvent;
import com.brirovio.dd.event.FreeGiftEvent;
import com.brirovio.dd.dispatch.payload.PayloadDispatcher;
import com.brirovio.dd.guestlive.listener.PayloadListener;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveBoard;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveCount;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveHello;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveUser;
import com.brirovio.dd.data.im.payload.live.AnchorLevelUp;
import com.brirovio.dd.data.im.payload.live.LiveEntry;
import com.brirovio.dd.data.im.payload.live.LiveFollow;
import com.brirovio.dd.data.im.payload.live.LiveGift;
import com.brirovio.dd.data.im.payload.live.LiveNobleUpgrade;
import com.brirovio.dd.data.im.payload.live.LiveStatistics;
import com.brirovio.dd.data.im.payload.live.LiveSuperLuck;
import com.brirovio.dd.data.im.payload.live.LiveText;
import com.brirovio.dd.data.im.payload.live.LiveTransSecretLive;
import com.brirovio.dd.data.im.payload.live.LiveUser;
import com.brirovio.dd.data.im.payload.live.LiveWish;
import com.brirovio.dd.data.im.payload.pk.PkBoard;
import com.brirovio.dd.data.im.payload.pk.PkInvitation;
import com.brirovio.dd.data.im.payload.pk.PkResult;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.AppRedPointCount;
import com.brirovio.dd.data.model.BulletScreen;
import com.brirovio.dd.data.model.LiveEntryData;
import com.brirovio.dd.data.model.LiveRoomType;
import com.brirovio.dd.data.model.PkData;
import com.brirovio.dd.data.model.RpRain;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.PkRepo;
import com.brirovio.dd.data.repository.TurntableRepo;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.live.adapter.SimpleAudienceAdapter;
import com.brirovio.dd.ui.live.dialog.PkMatchDialog;
import com.brirovio.dd.ui.live.dialog.PkProcessDialog;
import com.brirovio.dd.ui.live.dialog.SuperLuckDialog;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.ui.widget.PkBoardView;
import com.brirovio.dd.ui.widget.PkInviteProgressView;
import com.brirovio.dd.ui.widget.live.FreeGiftComboView;
import com.brirovio.dd.ui.widget.live.GuestView;
import com.brirovio.dd.ui.widget.live.LiveEntryAnim;
import com.brirovio.dd.ui.widget.live.LiveGuideView;
import com.brirovio.dd.ui.widget.live.LiveNotificationSmallView;
import com.brirovio.dd.ui.widget.live.LiveWishView;
import com.brirovio.dd.ui.widget.live.SuperLuckView;
import com.brirovio.dd.ui.widget.live.rp.RedPackRainLiveCdView;
import com.brirovio.dd.ui.widget.pub.PubView;
import com.brirovio.dd.ui.widget.rewardlayout.RewardLayout;
import com.brirovio.app.util.FragmentUtils;
import com.brirovio.app.util.LifecycleSafeTask;
import com.brirovio.app.util.LiveDrawables;
import com.brirovio.app.util.Logger2;
import com.brirovio.app.util.StatusBarUtils;
import com.brirovio.app.util.TextFormatUtils;
import com.brirovio.app.util.ThreadUtils;
import com.brirovio.dd.vm.UserViewModel;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveFragment extends BaseFragment implements PayloadListener {

    private DelayHandler handler;

    @BindView(R.id.live_pre_avatar_iv)
    AppCompatImageView mPreAvatarIv;

    @BindView(R.id.live_pre_live_ll)
    LinearLayoutCompat mPreLiveLl;

    @BindView(R.id.live_reconnect_tv)
    AppCompatTextView mReconnectTv;

    @BindView(R.id.live_pub_pv)
    PubView mPubPv;

    @BindView(R.id.live_root_cl)
    ConstraintLayout mRootCl;

    @BindView(R.id.live_top_space)
    Space mTopSpace;

    @BindView(R.id.live_guest_live_iv)
    AppCompatImageView mGuestLiveIv;

    @BindView(R.id.live_guest_live_count_tv)
    AppCompatTextView mGuestLiveCountTv;

    @BindView(R.id.live_small_notification_view)
    LiveNotificationSmallView mSmallNotificationView;

    @BindView(R.id.live_label_tv)
    AppCompatTextView mLabelTv;

    @BindView(R.id.live_hot_tv)
    AppCompatTextView mHotTv;

    @BindView(R.id.live_hour_rank_tv)
    AppCompatTextView mHourRankTv;

    @BindView(R.id.live_free_gift_rank_tv)
    AppCompatTextView mFreeGiftRankTv;

    @BindView(R.id.live_gift_rd_view)
    RewardLayout mGiftRd;

    @BindView(R.id.live_wish_view)

    LiveWishView mLiveWishView;

    @BindView(R.id.flPk)
    FrameLayout mFlPk;

    @BindView(R.id.pk_progress_view)
    PkInviteProgressView mPkProgress;

    @BindView(R.id.super_luck_view)
    SuperLuckView mSuperLuckView;

    @BindView(R.id.free_gift_view)
    FreeGiftComboView mFreeGiftComboView;

    @BindView(R.id.invitation_red_pack_rain_rpv)
    RedPackRainLiveCdView mRedPackRainLiveCdView;

    GuestView guestView;

    LiveEntryAnim liveEntryAnim;

    private FragmentActivity activity;

    private Unbinder unbinder;

    private ConfirmDialog confirmDialog;

    private ArrayMap<Integer, ObjectAnimator> animatorMap;

    private LiveRoomType roomType;

    
    private boolean followed;

    private LiveGuideView guideView;

    private boolean hidden;

    private LiveEntryData liveEntryData;

    private boolean canRequestGuestLive;

    private GuestLiveUser guestLiveUser;

    private UserViewModel userViewModel;

    private boolean isSuperLuckShown;

    private PkBoardView pkBoardView;

    private PkBoard pkBoard;

    private SimpleAudienceAdapter audienceAdapter;

    private SoundPool soundPool;

    private int soundId;

    private TurntableRepo turntableRepo;

    // When set, the next PK invitation is ignored once
    private boolean ignoreNextInvite;

    private boolean inPk;

    private boolean firstLoad = true;

    private PkData.State pkState = PkData.State.IDLE;

    private int counter = 0;

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // The map and repo are created before the bus call and the listeners, so no callback can
        // find them null.
        animatorMap = new ArrayMap<>();
        turntableRepo = new TurntableRepo();
        EventBus.getDefault().register(this);
        initArguments();
        initMessageHandler();
        initViewModels();
        initAudienceAdapter();
        initSoundPool();
        observeLiveStates();
        // Called directly with null as well as through the bus, so setBubbles must accept null.
        loadBubble(null);
        loadAppConfs();
    }

    @Override
    protected void afterViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        // Views must be bound before any step below touches them.
        unbinder = ButterKnife.bind(this, rootView);
        // On restore, dialogs kept by the child FragmentManager are closed so that none outlive
        // their state.
        if (savedInstanceState != null) {
            FragmentUtils.dismissAllDialogs(getChildFragmentManager());
        }
        // Registered only after binding, because the callbacks write to bound views.
        PayloadDispatcher.getInstance().addListener(this);
        StatusBarUtils.setStatusBarPadding(getContext(), mTopSpace);
        mReconnectTv.setSelected(true);
        mGiftRd.setGiftAdapter(new GiftBarrageAdapter(this));
        mGiftRd.setAnchorUid(getCurrentUid());
        initAudienceList();
        initGameBanner();
        setupPubViewListeners();
        setupNotificationListeners();
        setupScreenClearLayout();
        setupRedPackRainListener();
        updateUnreadCounts();
        playGiftAnimation();
        mSuperLuckView.liveCycleOwner = this;
        // A long press anywhere on the root layout opens the more actions.
        mRootCl.setOnLongClickListener(this::onMoreLongClick);
        // This placeholder text is shown until the first statistics payload arrives.
        mFreeGiftRankTv.setText(getString(R.string.rank_hour) + getString(R.string.whippletree));
    }

    @Override
    public void onLiveGift(PayloadWrapper<LiveGift> payloadWrapper) {
        if (!isDetached() && getView() != null) {
            LiveGift liveGift = payloadWrapper.getPayload();
            // The payload and user are checked before posting, so the posted task can read the
            // payload again without a null check.
            if (liveGift == null) {
                return;
            }
            LiveUser liveUser = liveGift.getUser();
            if (liveUser == null) {
                return;
            }
            ThreadUtils.getInstance().runOnUiThread(new LifecycleSafeTask(this) {
                @Override
                protected void onExecute() {
                    LiveGift gift = payloadWrapper.getPayload();
                    if (!TextUtils.isEmpty(gift.getMp4Url()) || !TextUtils.isEmpty(gift.getSvgaUrl())) {
                        getBigGiftView().addGift(gift);
                    }

                    if (gift.showInPub()) {
                        mPubPv.addPayload(payloadWrapper);
                    }
                }
            });
            // The posted UI task and this check are independent, so the big-gift animation and the
            // public chat entry are queued even when the reward bar below is skipped.
            long selfUid = UserManager.getInstance().getUser().getUid();
            // Own gifts are skipped here unless the entry data allows them
            if (liveEntryData != null && !liveEntryData.isSelfSendGift()
                    && liveUser.getUid() == selfUid) {
                return;
            }
            showGiftReward(payloadWrapper);
        }
    }

    @Override
    public void onRedPointCount(PayloadWrapper<AppRedPointCount> payloadWrapper) {
        ThreadUtils.getInstance().runOnUiThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                AppRedPointCount appRedPointCount = payloadWrapper.getPayload();
                // A task count of -1 is not stored. If the EventBus call returns an existing
                // instance, only its task count is updated. Otherwise the new payload itself is
                // handed to the bus.
                if (appRedPointCount != null && appRedPointCount.getTaskCount() != -1) {
                    AppRedPointCount stickyEvent = EventBus.getDefault()
                            .getStickyEvent(AppRedPointCount.class);
                    if (stickyEvent != null) {
                        stickyEvent.setTaskCount(appRedPointCount.getTaskCount());
                    } else {
                        EventBus.getDefault().postSticky(appRedPointCount);
                    }
                }
                // This runs even when the task count is -1 or the payload is null, so
                // handleRedPointCount must accept both.
                handleRedPointCount(payloadWrapper.getPayload());
            }
        });
    }

    @Override
    public void onFollow(PayloadWrapper<LiveFollow> payloadWrapper) {
        LiveFollow liveFollow = payloadWrapper.getPayload();
        if (!isDetached() && getView() != null) {
            // The payload's follow flag is overwritten with this fragment's own follow state
            // before it is shown.
            liveFollow.setFollowed(followed);
            mPubPv.addPayload(payloadWrapper);
        }
    }

    @Override
    public void onPubPayload(PayloadWrapper rawPayloadWrapper) {
        ThreadUtils.getInstance().runOnUiThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                mPubPv.addPayload(rawPayloadWrapper);
            }
        });
    }

    public void showPreLive(Anchor anchor) {
        UserBase userBase = anchor.getUserBase();
        mPreLiveLl.setVisibility(View.VISIBLE);
        GlideImageUtils.loadWithPlaceholders(getContext(), userBase.getAvatar(), R.drawable.ic_placeholder_avatar,
                R.drawable.ic_placeholder_avatar, mPreAvatarIv);
        // 30 * 1000 ms is a 30 second delay before the preview is hidden.
        handler.postDelayed(hidePreviewTask, 30 * 1000);
    }

    /**
     * Kept in a field so that every call posts the same Runnable instance.
     */
    private Runnable hidePreviewTask = new Runnable() {
        @Override
        public void run() {
            hidePreLive2();
        }
    };

    @Override
    public void onGuestLiveBoard(PayloadWrapper<GuestLiveBoard> payloadWrapper) {
        Logger2.logDebug("onGuestBoardChanged", "onGuestBoardChanged");
        ThreadUtils.getInstance().runOnUiThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                List<GuestLiveUser> users = payloadWrapper.getPayload().getUsers();
                // Only the first guest on the board is shown
                if (users != null && !users.isEmpty()) {
                    // The first non-empty board turns guest live on and shows the first user.
                    // Later boards replace the guest only when the uid or the video flag changes,
                    // so repeated identical boards cause no UI work.
                    if (!canRequestGuestLive) {
                        canRequestGuestLive = true;
                        guestLiveUser = users.get(0);
                        showGuestLive(guestLiveUser);
                        setLivePlayActivityFlag();
                    } else {
                        GuestLiveUser newGuest = users.get(0);
                        if (guestLiveUser == null || newGuest == null) {
                            return;
                        }
                        if (guestLiveUser.getUid() != newGuest.getUid() ||
                                guestLiveUser.video() != newGuest.video()) {
                            guestLiveUser = newGuest;
                            updateGuest(guestLiveUser);
                        }
                    }
                } else {
                    // An empty board resets PK and guest state only on the transition out of guest
                    // live. Repeated empty boards do nothing.
                    boolean state = canRequestGuestLive;
                    if (state) {
                        canRequestGuestLive = false;
                        guestLiveUser = null;
                        resetPkState2();
                        setLivePlayActivityFlag();
                    }
                }
            }
        });
    }

    @Override
    public void onGuestLiveHelloAck(PayloadWrapper<GuestLiveHello> payloadWrapper) {
        ThreadUtils.getInstance().runOnUiThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                canRequestGuestLive = true;
                guestLiveUser = payloadWrapper.getPayload().getUser();
                showGuestLive(guestLiveUser);
            }
        });
    }

    @Override
    public void onGuestLiveCount(PayloadWrapper<GuestLiveCount> payloadWrapper) {
        // This only updates while isAnchorMissing() is true and the fragment is not hidden.
        if (!isAnchorMissing()) {
            return;
        }
        if (hidden) {
            return;
        }
        ThreadUtils.getInstance().runOnUiThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                int count = payloadWrapper.getPayload().getWaitingCount();
                if (count > 0) {
                    mGuestLiveIv.setSelected(true);
                    mGuestLiveCountTv.setVisibility(View.VISIBLE);
                    // The badge is capped at two digits. For example, 150 waiting guests shows
                    // "99", and zero hides the badge while keeping its layout space.
                    if (count > 99) {
                        mGuestLiveCountTv.setText("99");
                    } else {
                        mGuestLiveCountTv.setText(String.valueOf(count));
                    }
                } else {
                    mGuestLiveIv.setSelected(false);
                    mGuestLiveCountTv.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onStatistics(PayloadWrapper<LiveStatistics> payloadWrapper) {
        LiveStatistics statistics = payloadWrapper.getPayload();
        // The statistics payload is read on the calling thread. The posted task only formats it.
        ThreadUtils.getInstance().runOnUiThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                if (isAnchorMissing()) {
                    mLabelTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_candy14, 0, 0, 0);
                    mLabelTv.setText(TextFormatUtils.formatCompactNumber(statistics.getIncome()));
                }

                int rank = statistics.getHourRank();
                // A rank of 51 or above shows "50+". A rank of 0 or below shows the placeholder
                // string, and ranks 1 to 50 are shown as they are.
                if (rank > 50) {
                    mHourRankTv.setText(getString(R.string.rank_hour) + "50+");
                } else if (rank <= 0) {
                    mHourRankTv.setText(getString(R.string.rank_hour) + getString(R.string.whippletree));
                } else {
                    mHourRankTv.setText(getString(R.string.rank_hour) + rank);
                }

                mHotTv.setText(TextFormatUtils.formatCompactNumber(statistics.getHot()));

                // The free rank is appended without a range check, so 0 shows as "No.0".
                mFreeGiftRankTv.setText("Charm List No." + statistics.getFreeRank());
            }
        });
    }

    @Override
    public void onAnchorLevelUp(PayloadWrapper payloadWrapper) {
        ThreadUtils.getInstance().runOnUiThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                AnchorLevelUp anchorLevelUp = (AnchorLevelUp) payloadWrapper.getPayload();
                getAnchorUpgradeView().showLevelUp(anchorLevelUp);
            }
        });
    }

    @Override
    public void onText(PayloadWrapper<LiveText> payloadWrapper) {
        if (!isDetached() && getView() != null) {
            mPubPv.addPayload(payloadWrapper);
            // A public room is refreshed on every text only while isAnchorMissing() is true and no
            // free gift is shown.
            if (isAnchorMissing() && !isFreeGiftShown) {
                if (LiveRoomType.PUBLIC == roomType) {
                    ThreadUtils.getInstance().runOnUiThread(this::refreshLive);
                }
            }
        }
    }

    @Override
    public void onWish(PayloadWrapper<LiveWish> wrapper) {
        ThreadUtils.getInstance().runOnUiThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                LiveWishView view = mLiveWishView;
                if (view != null) {
                    view.setLiveWish(wrapper.getPayload());
                }
            }
        });
    }

    @Override
    public void onLiveNobleUpgrade(PayloadWrapper<LiveNobleUpgrade> wrapper) {
        if (hidden) return;
        ThreadUtils.getInstance().runOnUiThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                LiveNobleUpgrade upgrade = wrapper.getPayload();
                mSmallNotificationView.addNotification(
                        upgrade.toSmallNotification()
                );
            }
        });
    }

    @Override
    public void onTransSecretLive(PayloadWrapper<LiveTransSecretLive> wrapper) {
        ThreadUtils.getInstance().runOnUiThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                showSecretLiveChangeDialog(true, wrapper.getPayload().getCountdown(), wrapper.getPayload().isForced());
            }
        });
    }

    @Override
    public void onPkInvitationReply(PayloadWrapper<PkInvitation> wrapper) {
        ThreadUtils.getInstance().runOnUiThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                // The match dialog is closed only while matching. The progress bar and PK state
                // are cleared on every reply.
                if (pkState == PkData.State.MATCHING) {
                    FragmentUtils.dismissDialog(getChildFragmentManager(), PkMatchDialog.class.getName());
                }
                mPkProgress.stopProgress();
                clearPkState();
            }
        });
    }

    @Override
    public void onEntry(PayloadWrapper<LiveEntry> wrapper) {
        ThreadUtils.getInstance().runOnUiThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                LiveEntry liveEntry = wrapper.getPayload();
                // Mystery users never get an entry effect or a chat line. Self entries are
                // filtered by checkSelfEntry.
                if (liveEntry.getUser().isMystery()) return;
                if (checkSelfEntry(liveEntry)) return;
                // Any highlight level above zero, or any animation URL, routes the entry to the
                // animation queue instead of the public chat.
                if (liveEntry.getHighlight() > 0
                        || !TextUtils.isEmpty(liveEntry.getSvgaUrl())
                        || !TextUtils.isEmpty(liveEntry.getMp4Url())) {
                    getLiveEntryAnim().addEntry(liveEntry);
                } else {
                    mPubPv.addPayload(wrapper);
                }
            }
        });
    }

    @Override
    public void onPkBoard(PayloadWrapper<PkBoard> wrapper) {
        updatePkBoard(wrapper.getPayload());
    }

    @Override
    public void onRpRain(PayloadWrapper<RpRain> wrapper) {
        ThreadUtils.getInstance().runOnUiThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                mRedPackRainLiveCdView.setRpRain(wrapper.getPayload());
            }
        });
    }

    @Override
    public void onSuperLuck(PayloadWrapper<LiveSuperLuck> wrapper) {
        // Super luck payloads are dropped entirely unless isPkRunning() is true.
        if (!isPkRunning()) {
            return;
        }
        ThreadUtils.getInstance().runOnUiThread(new LifecycleSafeTask(this) {
            private void onGiftClick(View view) {
                openGiftDialog();
            }

            @Override
            protected void onExecute() {
                LiveSuperLuck superLuck = wrapper.getPayload();
                LiveUser user = superLuck.getUser();
                long selfUid = UserManager.getInstance().getUser().getUid();
                if (user.getUid() == selfUid) {
                    // Any existing SuperLuckDialog is dismissed first, so only one is shown at a
                    // time for the local user.
                    FragmentUtils.dismissDialog(getChildFragmentManager(), SuperLuckDialog.class.getName());
                    SuperLuckDialog dialog = SuperLuckDialog.Companion.newInstance(superLuck, isAnchorMissing());
                    dialog.setOnGiftClickListener(view -> onGiftClick(view));
                    dialog.showDialog(getChildFragmentManager());
                } else {
                    getSuperLuckNotifyView().showSuperLuck(superLuck);
                }
                // The banner view is updated for every user, including the local one.
                mSuperLuckView.showSuperLuck(superLuck);
            }
        });
    }

    @Override
    public void onPkBoardUpdate(PayloadWrapper<PkBoard> wrapper) {
        updatePkBoard(wrapper.getPayload());
    }

    @Override
    public void onPkResult(PayloadWrapper<PkResult> wrapper) {
        ThreadUtils.getInstance().runOnUiThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                // Results that arrive outside a PK are ignored. The state moves to SUMMARY before
                // the board shows the result.
                if (inPk) {
                    FragmentUtils.dismissDialog(getChildFragmentManager(), PkProcessDialog.class.getName());
                    if (isAnchorMissing()) {
                        new PkRepo().clearStartPkTime();
                    }
                    pkState = PkData.State.SUMMARY;
                    pkBoardView.setResult(wrapper.getPayload());
                }
            }
        });
    }

    @Override
    public void onLivePkInvited(PayloadWrapper<PkInvitation> wrapper) {
        Logger2.logDebug("onLivePkInvited", "onLivePkInvited");
        // Invitations are checked on the calling thread, before any UI work is posted. While a
        // guest live or a PK is active they are dropped, and a pending ignoreNextInvite flag is
        // not consumed.
        if (!canRequestGuestLive && !inPk) {
            if (ignoreNextInvite) {
                ignoreNextInvite = false;
            } else {
                PkInvitation invitation = wrapper.getPayload();
                // pkState is read once here, so the decision uses the state at arrival time, not
                // the state when the dialog is shown. An invitation is shown only when the state
                // is IDLE, or when it is LOOP and the invitation comes from the opponent. In every
                // other state it is dropped.
                PkData.State state = pkState;
                if (state == PkData.State.IDLE) {
                    ThreadUtils.getInstance().runOnUiThread(new LifecycleSafeTask(this) {
                        @Override
                        protected void onExecute() {
                            showPkInvitedDialog(invitation);
                        }
                    });
                } else if (state == PkData.State.LOOP && isInvitationFromOpponent(invitation)) {
                    ThreadUtils.getInstance().runOnUiThread(new LifecycleSafeTask(this) {
                        @Override
                        protected void onExecute() {
                            showPkInvitedDialog(invitation);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onBulletScreen(PayloadWrapper<BulletScreen> wrapper) {
        ThreadUtils.getInstance().runOnUiThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                BulletScreen bulletScreen = wrapper.getPayload();
                getBulletScreenView().addBullet(bulletScreen);
            }
        });
    }

    public void setPkVisible(boolean isChecked) {
        // The flag is stored even when the view is not bound, so the checked state is kept.
        isSuperLuckShown = isChecked;
        // The field is copied into a local variable and null-checked, since this can be called
        // while no view is bound.
        FrameLayout mFlPk = this.mFlPk;
        if (mFlPk != null) {
            mFlPk.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadBubble(Map<String, String> imagePaths) {
        LiveDrawables.instance.setBubbles(imagePaths);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadBubblesFailedEvent(BubbleFetchFailedEvent event) {
        LiveDrawables.instance.resetBubbleFetching();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void buyFreeGift(FreeGiftEvent event){
        mFreeGiftComboView.addCombo(event.getFreeGift());
    }

    private boolean isFreeGiftShown = false;
}
