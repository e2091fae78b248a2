/*
 * Runs the viewer side of a live room: it takes an anchor from the intent, asks LiveViewModel to
 * enter the room, and from the entry reply either plays the first pull URL through the LivePlayer
 * singleton, shows a ticket or passphrase dialog, or, for a 1v1 room, starts the camera and joins
 * an RTC channel as a guest. Vertical swipes on LiveSlideView move through anchorList, dragging
 * the previous and next cover images. switchAnchor and switchToAnchor then reset per-room state
 * and run loadData again, and more anchors are paged in as the index nears the end. Server pushes
 * arrive through the PayloadListener callbacks and are moved onto the UI thread, while EventBus
 * events from fragments and the player drive gifts, guest video, PK layout and re-entry. A weakly
 * held Handler runs the watch-time heartbeat and the guest-seat poll, and releaseResources tears
 * everything down once, guarded by released.
 */
package com.brirovio.dd.ui.live.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.aliyun.player.bean.ErrorInfo;
import com.dream.like.lite.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.analytics.AnalyticsTracker;
import com.brirovio.dd.analytics.EventType;
import com.brirovio.dd.beauty.FaceBeautyController;
import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveBoard;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveHello;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveUser;
import com.brirovio.dd.data.im.payload.live.LiveComplete;
import com.brirovio.dd.data.im.payload.live.LiveOnoff;
import com.brirovio.dd.data.im.payload.live.LiveText;
import com.brirovio.dd.data.im.payload.live.LiveTransform;
import com.brirovio.dd.data.im.payload.live.LiveUser;
import com.brirovio.dd.data.im.payload.pk.PkBoard;
import com.brirovio.dd.data.im.payload.pk.PkCountdown;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.AppConfs;
import com.brirovio.dd.data.model.Gift;
import com.brirovio.dd.data.model.GiftSend;
import com.brirovio.dd.data.model.GuestList;
import com.brirovio.dd.data.model.Live;
import com.brirovio.dd.data.model.LiveDetail;
import com.brirovio.dd.data.model.LiveEntryData;
import com.brirovio.dd.data.model.LiveFull;
import com.brirovio.dd.data.model.LiveHotData;
import com.brirovio.dd.data.model.LiveRoomType;
import com.brirovio.dd.data.model.LiveSecretState;
import com.brirovio.dd.data.model.RtcConfig;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.model.Vip;
import com.brirovio.dd.data.model.manager.LiveForbidRecordManager;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.AppConfsRepo;
import com.brirovio.dd.event.AnchorListEvent;
import com.brirovio.dd.event.FirebaseEventRecorder;
import com.brirovio.dd.event.FirstChargeEvent;
import com.brirovio.dd.event.FollowEvent;
import com.brirovio.dd.event.GiftSelectEvent;
import com.brirovio.dd.event.GuestHangupEvent;
import com.brirovio.dd.event.GuestJoinEvent;
import com.brirovio.dd.event.LiveFinishEvent;
import com.brirovio.dd.event.LiveSettingHelper;
import com.brirovio.dd.event.NotInterestedEvent;
import com.brirovio.dd.event.PkBeginEvent;
import com.brirovio.dd.event.RefreshEvent;
import com.brirovio.dd.event.RenderingStartEvent;
import com.brirovio.dd.event.ToggleModelEvent;
import com.brirovio.dd.event.VipChangedEvent;
import com.brirovio.dd.exit.LivePlayer;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.net.core.ResultCallback;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.resource.ResultCode;
import com.brirovio.dd.dispatch.payload.PayloadDispatcher;
import com.brirovio.dd.guestlive.listener.PayloadListener;
import com.brirovio.dd.im.topic.TopicSubscriber;
import com.brirovio.app.rtc.LiveRtcEngine;
import com.brirovio.app.rtc.RtcEventListener;
import com.brirovio.app.rtc.VideoEncoderPresets;
import com.brirovio.dd.rtc.texture.TextureCapturer;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.listener.GiftSender;
import com.brirovio.dd.ui.listener.NameMaskHelper;
import com.brirovio.dd.ui.live.dialog.DiamondInsufficientDialog;
import com.brirovio.dd.ui.live.dialog.PwdRequireDialog;
import com.brirovio.dd.ui.live.dialog.TicketRequireDialog;
import com.brirovio.dd.ui.live.fragment.LiveFragment;
import com.brirovio.dd.ui.live.fragment.livefinish.UserLiveFinishFragment;
import com.brirovio.dd.ui.me.wallet.dialog.WalletDialog;
import com.brirovio.dd.ui.msg.MsgFlags;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.ui.widget.ConfirmDialog2;
import com.brirovio.dd.ui.widget.ConfirmFragment;
import com.brirovio.dd.ui.widget.LiveSlideView;
import com.brirovio.dd.ui.widget.QuicklySendView2;
import com.brirovio.dd.ui.widget.live.GuestLiveView;
import com.brirovio.dd.ui.widget.live.LiveLoadingView;
import com.brirovio.app.util.CurrentUser;
import com.brirovio.app.util.FragmentUtils;
import com.brirovio.app.util.KeyboardUtil;
import com.brirovio.app.util.LifecycleSafeTask;
import com.brirovio.app.util.LiveUtils;
import com.brirovio.app.util.Logger2;
import com.brirovio.app.util.ScreenCaptureUtils;
import com.brirovio.app.util.ScreenUtils;
import com.brirovio.app.util.StatusBarUtil;
import com.brirovio.app.util.StatusBarUtils;
import com.brirovio.app.util.ThreadUtils;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.vm.AnchorViewModel;
import com.brirovio.dd.vm.FootprintViewModel;
import com.brirovio.dd.vm.GiftViewModel;
import com.brirovio.dd.vm.GuestLiveViewModel;
import com.brirovio.dd.vm.GuideViewModel;
import com.brirovio.dd.vm.LiveViewModel;
import com.brirovio.dd.vm.MiscViewModel;
import com.brirovio.im.client.event.operation.SubscribeOperation;
import com.brirovio.im.client.event.OperationEvent;
import com.brirovio.im.client.model.Topic;

import io.agora.rtc.mediaio.AgoraSurfaceView;
import io.agora.rtc.mediaio.MediaIO;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import render.face.FaceRender;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives IM payloads for the current anchor, RTC engine events, accelerometer readings for the
 * beauty filter, face-render bundle loads and player video-size changes. All of these end up
 * mutating the same room fields on the UI thread.
 */
public class LivePlayActivity extends BaseActivity implements PayloadListener, RtcEventListener, SensorEventListener, FaceRender.OnBundleLoadListener, LivePlayer.VideoSizeListener {

    /**
     * The three cover images form a vertical strip. pre is parked at -slideHeight, current sits at
     * 0 and next is parked at +slideHeight. Swipe gestures translate only pre and next.
     */
    @BindView(R.id.live_play_slide_iv_pre_cover)
    AppCompatImageView mPreCoverIv;
    @BindView(R.id.live_play_slide_iv_current_cover)
    AppCompatImageView mCoverIv;
    @BindView(R.id.live_play_slide_iv_next_cover)
    AppCompatImageView mNextCoverIv;
    @BindView(R.id.live_play_slide_lsv)
    LiveSlideView mSlideLsv;
    /**
     * Surface the LivePlayer renders the pulled stream into. setPkLayout shrinks it to a 4:3 band
     * and resetPreviewLayout restores full screen.
     */
    @BindView(R.id.live_play_sv_player)
    SurfaceView mPreviewSv;
    @BindView(R.id.live_play_siv_guide)
    SVGAImageView mGuideSiv;
    @BindView(R.id.live_play_llv_loading)
    LiveLoadingView livePlayLlvLoading;
    @BindView(R.id.live_play_lliv_pk_cover_left)
    AppCompatImageView mSelfCoverIv;
    @BindView(R.id.live_play_lliv_pk_cover_right)
    AppCompatImageView mOpponentCoverIv;
    /**
     * Holds the two PK side covers. It gets the same width*3/4 band as the preview surface, so the
     * covers sit exactly over the PK video.
     */
    @BindView(R.id.live_play_ll_pk_cover_container)
    LinearLayoutCompat mPkCoverLl;
    @BindView(R.id.live_play_lliv_leave)
    AppCompatImageView mLeaveIv;
    @BindView(R.id.live_play_qsv_send)
    QuicklySendView2 mSendQsv;
    /**
     * Inflated lazily from a ViewStub by getGuestLiveView. It stays null until that accessor is
     * first called, so go through the accessor rather than this field.
     */
    GuestLiveView guestLiveView;
    /**
     * Mirrors the last GuestJoinEvent. While it is true, loadGuestList silently cancels the guest
     * request when the room is left or switched.
     */
    private boolean guestJoined;

    /**
     * Taken from the "hide_pre" extra. When true, refreshAfterSwitch does not show the previous
     * anchor's card after a new-intent jump.
     */
    private boolean hidePreview;

    private Anchor currentAnchor;
    /**
     * Selects which paging call loadMoreAnchors makes. 26 is the default and shares a branch with
     * 21.
     */
    private int listType = 26;
    private String listCountry;
    private String listTag;
    private Live currentLive;
    /**
     * Records how the current anchor was reached: switchAnchor stores 42 for an upward swipe and
     * 41 for a downward one, and onNewIntent stores 43. handleLiveFinished, loadMoreAnchors and
     * refreshAfterSwitch branch on it.
     */
    private int enterType = 43;
    /**
     * The ring of anchors the swipe walks through. It starts with just the opened anchor, is
     * replaced wholesale by AnchorListEvent, and grows through loadMoreAnchors.
     */
    private ArrayList<Anchor> anchorList;
    private Unbinder unbinder;
    private LiveViewModel liveViewModel;
    private GuestLiveViewModel guestLiveViewModel;
    private GiftViewModel giftViewModel;
    private GuideViewModel guideViewModel;
    private AnchorViewModel anchorViewModel;
    private FootprintViewModel footprintViewModel;
    private LiveFragment liveFragment;
    /**
     * The single overlay fragment last added by showFragment. It is held weakly so a removed
     * fragment can be collected, and removeCurrentFragment clears it.
     */
    private WeakReference<Fragment> currentFragmentRef;
    private UiHandler uiHandler;
    /**
     * Set at the end of releaseResources, so onDestroy skips a second teardown after finish has
     * already run one. It also stops the poll callbacks from rescheduling.
     */
    private boolean released;
    /**
     * Position of currentAnchor in anchorList. switchAnchor wraps it at both ends, and indexOf in
     * onLiveList can leave it at -1 when the anchor is absent.
     */
    private int currentIndex;
    /**
     * Height of the slide view, read after layout by onSlideLayout. Until then it is 0, and every
     * cover translation computed from it collapses to 0.
     */
    private int slideHeight;
    /**
     * Starts at -1 so the first ++pageIndex asks for offset 0. A failed page request decrements it
     * back.
     */
    private int pageIndex = -1;
    protected int pageSize = 15;
    private boolean slideEnabled;
    /**
     * Paging state: 0 means idle, 31 is set while a page request is in flight, and 32 means stop
     * paging (empty or short page, or a 1v1 room). loadMoreAnchors does nothing in either 31 or
     * 32.
     */
    private int loadState;
    private DiamondInsufficientDialog diamondDialog;
    private Gift selectedGift;
    /**
     * True while the user holds a guest seat, set by onGuestHello or a successful 1v1 accept. It
     * blocks new-intent jumps, turns back/leave into a hangup confirmation, and suppresses PK and
     * video-size handling.
     */
    private boolean inLive;
    /**
     * Whether the guest publishes camera video. It decides between joining the channel at once
     * (audio only) and waiting for the beauty bundle to load.
     */
    private boolean guestVideoOn;
    private boolean pkMode;
    private TextureCapturer cameraCapturer;
    private FaceBeautyController beautyController;
    private LiveRtcEngine rtcSession;
    private RtcConfig rtcConfig;
    private GuestLiveUser guestUser;
    /**
     * RTC uids. localUid starts as the logged-in user's id cast to int and is replaced by the uid
     * reported on channel join. anchorUid comes from the anchor for 1v1 rooms, or from the first
     * remote user seen.
     */
    private int localUid, anchorUid;
    /**
     * Uids seen in the channel, each mapped to itself. onGuestUidChanged only adopts a new
     * anchorUid while fewer than two are recorded.
     */
    private HashMap<Integer, Integer> guestUids;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    /**
     * Kept so observeLiveEntry can detach the previous request's observer before starting another.
     * Otherwise a late reply for an earlier room would still reach handleLiveEntry.
     */
    private LiveData<ApiResponse<LiveEntryData>> entryLiveData;
    private Observer<ApiResponse<LiveEntryData>> entryObserver;
    /**
     * Time of the last accepted guest-video toggle, used for the 2-second debounce in
     * onVideoEnable.
     */
    private long lastVideoSwitchTime;
    /**
     * Seconds between watch-time reports, taken from the entry data. A value of 0 or less disables
     * the heartbeat entirely.
     */
    private int watchInterval;
    /**
     * Topics returned by the last subscribe. onTopicSubEvent only reacts to subscription results
     * that match them.
     */
    private Topic[] topics;
    /**
     * Local camera surface for the guest. createGuestSurface builds it once, and hideGuestView and
     * resetPreview drop it.
     */
    private AgoraSurfaceView guestSurfaceView;
    /**
     * Last PK payload received. showPkCover reads the two side covers from it and does nothing
     * while it is null.
     */
    private PkBoard pkBoard;


    /**
     * Opens the room with list type 26 and the previous-anchor card allowed.
     */
    public static Intent createIntent(Context context, Anchor anchor) {
        return createIntentWithType(context, anchor, 26);
    }

    public static Intent createIntentHidePre(Context context, Anchor anchor, int liveListType, boolean hide) {
        return buildIntent(context, anchor, liveListType, "", "", hide);
    }

    public static Intent createIntentWithType(Context context, Anchor anchor, int liveListType) {
        return buildIntent(context, anchor, liveListType, "", "", false);

    }

    public static Intent createIntentWithTags(Context context, Anchor anchor, int liveListType, String country, String sex) {
        return buildIntent(context, anchor, liveListType, country, sex, false);
    }

    /**
     * Packs the extras that initViews reads back. Note that the sex argument travels under the
     * "list_tag" key.
     */
    public static Intent buildIntent(Context context, Anchor anchor, int liveListType, String country, String sex, boolean hidePre) {
        Intent intent = new Intent(context, LivePlayActivity.class);
        intent.putExtra("anchor", anchor);
        intent.putExtra("live_list_type", liveListType);
        intent.putExtra("list_country", country);
        intent.putExtra("list_tag", sex);
        intent.putExtra("hide_pre", hidePre);
        return intent;
    }

    /**
     * Filter used by PayloadDispatcher. Only payloads whose anchor uid matches the current anchor
     * reach the callbacks below, so pushes from a room just swiped away are dropped.
     */
    @Override
    public boolean accepts(PayloadWrapper payloadWrapper) {
        return isFromCurrentAnchor(payloadWrapper);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // None of the room state is saved, so a recreated activity removes its restored fragments
        // and closes instead of rebuilding. liveFragment stays null, which makes initListeners and
        // loadData bail out.
        if (savedInstanceState != null) {
            FragmentUtils.removeAllFragments(getSupportFragmentManager());
            finish();
            return;
        }
        Intent intent = getIntent();
        currentAnchor = intent.getParcelableExtra("anchor");
        listType = intent.getIntExtra("live_list_type", 26);
        listCountry = intent.getStringExtra("list_country");
        listTag = intent.getStringExtra("list_tag");
        hidePreview = intent.getBooleanExtra("hide_pre", false);
        // The anchor must carry a Live; nearly every later step reads it.
        currentLive = currentAnchor.getLive();

        // A one-entry list keeps sliding disabled until an AnchorListEvent or a loaded page adds
        // more anchors.
        anchorList = new ArrayList<>();
        anchorList.add(currentAnchor);
        guestUids = new HashMap<>();
        uiHandler = new UiHandler(this);
        // Must run after currentAnchor is set, because the 1v1 branch reads the anchor's uid.
        setupLiveIdentity(currentLive);
        liveFragment = LiveFragment.newInstance(currentAnchor, currentLive.isSecret1v1());

        footprintViewModel = ViewModelProviders.of(this).get(FootprintViewModel.class);
        liveViewModel = ViewModelProviders.of(this).get(LiveViewModel.class);
        MiscViewModel miscViewModel = ViewModelProviders.of(this).get(MiscViewModel.class);
        guestLiveViewModel = ViewModelProviders.of(this).get(GuestLiveViewModel.class);
        // Ticket and passphrase dialogs report their outcome through this LiveData, and
        // onSecretStateChanged then plays the URL it carries.
        liveViewModel.getSecretStateLiveData().observe(this, this::onSecretStateChanged);
        giftViewModel = ViewModelProviders.of(this).get(GiftViewModel.class);
        guideViewModel = ViewModelProviders.of(this).get(GuideViewModel.class);
        anchorViewModel = ViewModelProviders.of(this).get(AnchorViewModel.class);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Cleared again in onDestroy, so the flag is true exactly while this activity is alive.
        MsgFlags.livePlayOpen = true;

        // The player reports each new frame size here. That is how a 4:3 PK stream is detected in
        // onVideoSizeChanged.
        LivePlayer.getInstance(this).setVideoSizeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_play;
    }

    @Override
    protected void initListeners() {
        // Views must be bound before anything below touches them. When initViews bailed out,
        // liveFragment is null and no listeners or fragments are registered.
        unbinder = ButterKnife.bind(this);
        if (liveFragment == null) {
            return;
        }

        StatusBarUtil.setStatusBarPadding(mLeaveIv);

        setSecureFlag();
        // Registers for IM payloads and EventBus before the fragment is added, so events the
        // fragment triggers during setup are not missed.
        PayloadDispatcher.getInstance().addListener(this);
        EventBus.getDefault().register(this);
        addLiveFragment();
        initSlideListener();
        showGuideGesture();
        refreshSlideState();
        adjustPkCoverLayout();
    }

    @Override
    protected void loadData() {
        // Also called by switchToAnchor each time the current anchor changes, so everything here
        // runs once per room.
        if (currentAnchor == null || liveFragment == null) {
            finish();
            return;
        }
        // This loading view stays until onVideoRenderingStartEvent hides it on the first rendered
        // frame.
        livePlayLlvLoading.show();
        clearPkCovers();
        // The room cover stands in for the video until the first frame arrives.
        loadCover(currentAnchor.getLive().getCover(), mCoverIv, true);
        loadPreviewOrSecret();
        // false because the public stream was already started by loadPreviewOrSecret. Only
        // switchLive passes true, to restart playback on a new live id.
        observeLiveEntry(false);
        AnalyticsTracker.getInstance().logFirebaseEvent(EventType.LIVEROOM_ENTER);
    }

    @Override
    protected void setStatusBarColor(int color, boolean isLightStatusBar) {
        StatusBarUtil.setLightStatusBar(this, true);
        StatusBarUtils.setTransparentStatusBar(this);
    }

    /**
     * FLAG_SECURE keeps the window out of screenshots and screen recordings whenever
     * ScreenCaptureUtils does not allow capture.
     */
    private void setSecureFlag() {
        if (!ScreenCaptureUtils.isAllowed()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * Slides the next cover from wherever the drag left it to 0 over 200 ms, then switches to the
     * next anchor once the animation ends.
     */
    private void animateSwipeNext() {
        ValueAnimator animator = ValueAnimator.ofInt((int) mNextCoverIv.getTranslationY(), 0);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> onNextCoverSlideIn(animation));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                switchAnchor(true);
            }
        });
        animator.start();
    }

    /**
     * The null check guards against ticks arriving after ButterKnife's unbind has nulled the
     * views.
     */
    private void onNextCoverSlideIn(ValueAnimator animation) {
        if (mNextCoverIv != null) {
            mNextCoverIv.setTranslationY((int) animation.getAnimatedValue());
        }
    }

    private void onPreCoverSlideBack(ValueAnimator animation) {
        if (mPreCoverIv != null) {
            mPreCoverIv.setTranslationY((int) animation.getAnimatedValue());
        }
    }

    /**
     * Mirror of animateSwipeNext for the previous cover; the switch happens downward when the
     * animation ends.
     */
    public void animateSwipePrev() {
        ValueAnimator animator = ValueAnimator.ofInt((int) mPreCoverIv.getTranslationY(), 0);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> onPreCoverSlideIn(animation));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                switchAnchor(false);
            }
        });
        animator.start();
    }

    /**
     * Returns the next cover to its parked +slideHeight in 100 ms after a cancelled or blocked
     * swipe.
     */
    private void animateNextCoverBack() {
        ValueAnimator animator = ValueAnimator.ofInt((int) mNextCoverIv.getTranslationY(), slideHeight);
        animator.setDuration(100);
        animator.addUpdateListener(animation -> onNextCoverSlideBack(animation));
        animator.start();
    }

    private void onNextCoverSlideBack(ValueAnimator animation) {
        if (mNextCoverIv != null) {
            mNextCoverIv.setTranslationY((int) animation.getAnimatedValue());
        }
    }

    /**
     * Returns the previous cover to its parked -slideHeight in 100 ms.
     */
    private void animatePreCoverBack() {
        ValueAnimator animator = ValueAnimator.ofInt((int) mPreCoverIv.getTranslationY(), -slideHeight);
        animator.setDuration(100);
        animator.addUpdateListener(animation -> onPreCoverSlideBack(animation));
        animator.start();
    }

    private void onPreCoverSlideIn(ValueAnimator animation) {
        if (mPreCoverIv != null) {
            mPreCoverIv.setTranslationY((int) animation.getAnimatedValue());
        }
    }

    /**
     * post defers the height read until the slide view has been laid out. Move callbacks drag one
     * cover and pin the other, confirm callbacks animate then switch, and cancel or blocked
     * callbacks animate back.
     */
    private void initSlideListener() {
        mSlideLsv.post(() -> onSlideLayout());
        LiveSlideView.OnSlideListener listener = new LiveSlideView.OnSlideListener() {
            @Override
            public void onSlideUpMove(int distance) {
                if (slideEnabled) {
                    // While dragging up, the previous cover is pinned off-screen and the next one
                    // follows the finger from its parked spot. With slideHeight 1920 and distance
                    // -600, next sits at 1320.
                    setCoverTranslation(mPreCoverIv, -slideHeight);
                    setCoverTranslation(mNextCoverIv, distance + slideHeight);
                }
            }

            @Override
            public void onSlideUpCancel() {
                if (slideEnabled && mSlideLsv != null) {
                    restoreCoverPositions();
                }
            }

            @Override
            public void onSlideUpConfirm() {
                if (slideEnabled && mSlideLsv != null) {
                    animateSwipeNext();
                }
            }

            @Override
            public void onSlideDownMove(int distance) {
                if (slideEnabled) {
                    // While dragging down, the previous cover comes down by distance. With
                    // slideHeight 1920 and distance 600, pre sits at -1320.
                    setCoverTranslation(mPreCoverIv, -(slideHeight - distance));
                    setCoverTranslation(mNextCoverIv, slideHeight);
                }
            }

            @Override
            public void onSlideDownCancel() {
                if (slideEnabled && mSlideLsv != null) {
                    restoreCoverPositions();
                }
            }

            @Override
            public void onSlideDownConfirm() {
                if (slideEnabled && mSlideLsv != null) {
                    animateSwipePrev();
                }
            }

            // A blocked gesture still restores the covers, even when sliding is disabled.
            @Override
            public void onSlideBlocked() {
                if (mSlideLsv != null) {
                    restoreCoverPositions();
                }
            }
        };
        mSlideLsv.setOnSlideListener(listener);
    }

    /**
     * Sizes the PK cover band to 3/4 of the display width (1080 px wide gives 810 px tall) under
     * the PK top margin, matching setPkLayout.
     */
    private void adjustPkCoverLayout() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mPkCoverLl.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ScreenUtils.getDisplayWidth(this) * 3 / 4;
        layoutParams.topMargin = LiveUtils.getPkLayoutTopMargin();
        mPkCoverLl.requestLayout();
    }

    /**
     * Runs once after layout; slideHeight then places pre and next at their parked offsets.
     */
    private void onSlideLayout() {
        if (mSlideLsv != null) {
            slideHeight = mSlideLsv.getHeight();
            resetCoverTranslation();
        }
    }

    /**
     * Skips the write when the cover is already at that offset. The comparison is between a float
     * translation and an int value.
     */
    private void setCoverTranslation(AppCompatImageView imageView, int translationY) {
        if (imageView.getTranslationY() != translationY) {
            imageView.setTranslationY(translationY);
        }
    }

    /**
     * Switches the slide view to the PK background and shrinks the preview surface to the 4:3
     * band. The cast implies the surface's parent is a FrameLayout.
     */
    private void setPkLayout() {
        try {
            mSlideLsv.setBackgroundResource(R.drawable.bg_pk);
            mPreviewSv.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mPreviewSv.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ScreenUtils.getDisplayWidth(this) * 3 / 4;
            layoutParams.topMargin = LiveUtils.getPkLayoutTopMargin();
            mPreviewSv.requestLayout();
        } catch (Exception e) {
        }
    }

    /**
     * Restores the full-screen surface after PK or a room switch.
     */
    private void resetPreviewLayout() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mPreviewSv.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.topMargin = 0;
        mPreviewSv.setLayoutParams(layoutParams);
    }


    //--------------------------live enter interface  --------------------------------------------
    private void observeLiveEntry(boolean reenter) {
        if (entryLiveData != null && entryObserver != null) {
            entryLiveData.removeObserver(entryObserver);
        }
        long liveId = currentAnchor.getLive().getLiveId();
        entryLiveData = liveViewModel.entryLive2(liveId);
        entryObserver = result -> handleEntryData(reenter, result);
        entryLiveData.observe(this, entryObserver);
    }

    private void handleEntryData(boolean reenter, ApiResponse<LiveEntryData> result) {
        handleLiveEntry(result, reenter);
    }

    /**
     * Central entry handler. It drops stale replies, follows a room move, ends on a finished
     * broadcast, and otherwise starts playback or a ticket flow according to the room kind.
     */
    private void handleLiveEntry(@NonNull ApiResponse<LiveEntryData> result, boolean reenter) {
        // Every reply, success or not, gives loadMoreAnchors a chance to page in more anchors; it
        // decides on its own conditions.
        loadMoreAnchors();
        dismissLoading();
        if (result.isSuccess()) {
            LiveEntryData entryData = result.getData();
            LiveFull liveFull = entryData.getLiveFull();
            if (liveFull == null) {
                return;
            }

            // A reply for a live id other than the one now shown is ignored, for example when the
            // user swiped while the request was in flight.
            if (currentLive != null && currentLive.getLiveId() != liveFull.getLive().getLiveId()) {
                return;
            }

            //房间切换
            Anchor newAnchor = entryData.getNewAnchor();
            // A new anchor in the reply means the room moved. switchLive re-enters with the new
            // id, and the rest of this branch waits for that second reply.
            if (newAnchor != null && newAnchor.getLive() != null) {
                switchLive(newAnchor.getLive().getLiveId());
            } else {
                // The server's Live replaces the intent's copy, and its checkName flag sets the
                // name-mask rule for this live id.
                Live live = currentLive = liveFull.getLive();
                NameMaskHelper.setMaskConfig(live.isCheckName(), getCurrentAnchor().getLive().getLiveId());
                LiveDetail liveDetail = liveFull.getLiveDetail();
                rtcConfig = entryData.getRtcConfig();
                if (liveDetail == null) {
                    finish();
                    ToastUtils.showShortResId(R.string.network_error);
                    return;
                }
                // A positive stop time means the broadcast has already ended, so
                // handleLiveFinished shows the end screen or moves on.
                if (liveDetail.getStopTime() > 0) {
                    handleLiveFinished(currentLive, liveDetail);
                    return;
                }
                // Shares the entry data with the fragments through the view model; onRechargeEvent
                // reads the VIP level back from it.
                liveViewModel.postEntryData(entryData);
                watchInterval = entryData.getWatchTimeInterval();
                // true only arms the timer. The first watch-time report goes out one interval
                // later.
                scheduleHeartbeat(true);
                // A 1v1 room has no pulled stream. The camera starts on a worker thread, the seat
                // is requested for anchorUid, and topics are subscribed.
                if (currentLive.isSecret1v1()) {
                    startCaptureAsync();
                    requestGuest(anchorUid);
                    subscribeTopics();
                } else {
                    if (currentLive.secretOn()) {
                        // Without a ticket the entry permission dialog is shown. Playback then
                        // starts from onSecretStateChanged with the URL the dialog produced.
                        if (entryData.getTicket() == null) {
                            checkEntryPermission(currentLive, entryData.getVipLevel());
                        } else {
                            playVideo(getPullUrl(currentLive));
                            sendWelcomeMessage();
                            subscribeTopics();
                        }
                    } else {
                        // The public stream is already running from loadPreviewOrSecret, so it is
                        // restarted only after a live id change.
                        if (reenter) {
                            playVideo(getPullUrl(currentLive));
                        }
                        sendWelcomeMessage();
                        subscribeTopics();
                    }
                }
            }
            // Runs for both the switch and the normal branch, using whatever currentLive now
            // holds.
            updateFragmentFlags(currentLive.isUseHotNow(), currentLive.isUseTopNow());
            updateRecommendStopTime(entryData.getRecommendStopTime());

        } else {
            // On failure the player is released and an error dialog is shown; its OK button closes
            // the activity.
            stopVideoPlayer();
            showErrorDialog(result.getLocalizedMessage());
        }
    }

    /**
     * release frees the player, unlike stopPlayer, which only stops it. The hasInstance check
     * avoids creating the singleton just to release it.
     */
    private void stopVideoPlayer() {
        if (LivePlayer.hasInstance()) {
            LivePlayer.getInstance(this).release();
        }
    }

    /**
     * The same anchor now broadcasts under a new live id. Pending poll and heartbeat messages are
     * dropped, the anchor's topics are unsubscribed, the id is patched in place, the list slot and
     * listeners get the updated anchor, and entry runs again with reenter true.
     */
    private void switchLive(long liveId) {
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        TopicSubscriber.unsubscribeById(currentAnchor.getUserBase().getUid());

        currentLive.setLiveId(liveId);
        currentAnchor.getLive().setLiveId(liveId);
        if (anchorList != null && currentIndex >= 0 && currentIndex < anchorList.size()) {
            anchorList.set(currentIndex, currentAnchor);
        }
        EventBus.getDefault().post(currentAnchor);
        mSendQsv.setVisibility(View.INVISIBLE);
        liveFragment.updateAnchor(currentAnchor);
        observeLiveEntry(true);
    }

    /**
     * With only one anchor in the list, the end screen is built from the anchor's profile and the
     * live's stats, and leaving is left to that screen.
     */
    private void handleLiveFinished(Live live, LiveDetail liveDetail) {
        TopicSubscriber.unsubscribeById(currentAnchor.getUserBase().getUid());
        stopPlayer();
        boolean singleRoom = anchorList.size() == 1;
        if (singleRoom) {
            mLeaveIv.setVisibility(View.GONE);
            clearBackStack();
            LiveUser endUser = new LiveUser();
            UserBase userBase = currentAnchor.getUserBase();
            endUser.setUid(userBase.getUid());
            endUser.setShortId(userBase.getShortId());
            endUser.setName(userBase.getName());
            endUser.setAvatar(userBase.getAvatar());
            // The end card's labels are a one-item list holding the anchor's level icon.
            endUser.setLabels(Arrays.asList(userBase.getLevelIcon()));
            endUser.setGender(userBase.getGender());

            LiveComplete liveEndBoard = new LiveComplete();
            liveEndBoard.setUser(endUser);
            liveEndBoard.setAudienceCount(live.getAudienceCount());
            liveEndBoard.setDiamondCount(live.getDiamondSum());
            liveEndBoard.setFollowCount(liveDetail.getNewFansCount());
            liveEndBoard.setStartTime(liveDetail.getStartTime());
            liveEndBoard.setStopTime(liveDetail.getStopTime());
            liveEndBoard.setCover(live.getCover());
            showFragment(UserLiveFinishFragment.newInstance(liveEndBoard));
        } else {
            // With other anchors left, the ended one is removed and playback moves on. For an
            // up-move the index is stepped back first so that it lands on the anchor that slid
            // into the removed slot.
            anchorList.remove(currentIndex);
            if (enterType == 42) {
                currentIndex -= 1;
            }
            switchAnchor(enterType == 42);
        }
    }

    /**
     * Acts only while holding a guest seat. It stops the poll (message 1), clears guest state, and
     * tears RTC down in the order leave, release views and capturer, destroy engine. A public room
     * then restores the pulled stream.
     */
    private void leaveLiveRoom() {
        if (inLive) {
            uiHandler.removeMessages(1);
            // inLive is cleared before GuestHangupEvent is posted. When onHangupEvent calls back
            // in, the guard makes that call a no-op.
            inLive = false;
            guestUser = null;
            guestUids.clear();
            stopRtcSession();
            releaseRtc();
            destroyRtcSession();
            EventBus.getDefault().post(new GuestHangupEvent());
            if (!currentLive.isSecret1v1()) {
                resetPreview(false);
                playVideo(getPullUrl(currentLive));
                refreshSlideState();
            }
        }
    }

    private void updateFragmentFlags(boolean hotNow, boolean topNow) {
        if (liveFragment == null) {
            return;
        }
        liveFragment.setRecommendCardIcon(topNow, hotNow);
    }

    /**
     * A stop time of 0 or less means there is no recommendation countdown to show.
     */
    private void updateRecommendStopTime(long stopTime) {
        if (liveFragment == null) {
            return;
        }
        if (stopTime <= 0) {
            return;
        }
        liveFragment.startRecommendCountdown(stopTime);
    }

    private boolean isFromCurrentAnchor(PayloadWrapper payloadWrapper) {
        return currentAnchor != null && payloadWrapper != null && payloadWrapper
            .getAnchorUid() == currentAnchor.getUserBase().getUid();
    }

    /**
     * PayloadListener callbacks may arrive off the UI thread. Each one hops through runOnUiThread,
     * and the handler rechecks isDestroyed before touching views.
     */
    @Override
    public void onForbid(PayloadWrapper<LiveOnoff> payloadWrapper) {
        runOnUiThread(() -> onForbidden(payloadWrapper));
    }

    @Override
    public void onComplete(PayloadWrapper<LiveComplete> payloadWrapper) {
        runOnUiThread(() -> onLiveComplete(payloadWrapper));
    }

    /**
     * A quiet completion keeps the room open with the player stopped and loading shown. Any other
     * completion unsubscribes, ends a guest seat and shows the end screen built from the payload.
     */
    private void onLiveComplete(PayloadWrapper<LiveComplete> payloadWrapper) {
        if (isDestroyed()) {
            return;
        }
        LiveComplete live = payloadWrapper.getPayload();
        if (live.isQuiet()) {
            stopPlayer();
            clearBackStack();
            showLoading();
        } else {
            TopicSubscriber.unsubscribeById(currentAnchor.getUserBase().getUid());
            stopPlayer();
            leaveLiveRoom();
            mLeaveIv.setVisibility(View.INVISIBLE);
            clearBackStack();
            showFragment(UserLiveFinishFragment.newInstance(live));
        }
    }

    @Override
    public void onTransform(PayloadWrapper<LiveTransform> payloadWrapper) {
        runOnUiThread(() -> onLiveTransform(payloadWrapper));
    }

    /**
     * A transform carrying the live id already shown is ignored; any other id moves the room
     * through switchLive.
     */
    private void onLiveTransform(PayloadWrapper<LiveTransform> payloadWrapper) {
        if (isDestroyed()) {
            return;
        }
        long newLivingId = payloadWrapper.getPayload().getNewLivingId();
        if (currentLiveId() == newLivingId) {
            return;
        }
        switchLive(newLivingId);
    }

    private void onDiamondCancel(View v) {
        diamondDialog.dismissAllowingStateLoss();
    }

    private void onDiamondRecharge(View v) {
        diamondDialog.dismissAllowingStateLoss();
        WalletDialog.Companion.newInstance(false).showDialog(getSupportFragmentManager());
    }

    /**
     * The insufficient-diamonds dialog is created once and reused, and the isAdded check keeps it
     * from being shown twice.
     */
    private void showDiamondDialog() {
        if (diamondDialog == null) {
            diamondDialog = new DiamondInsufficientDialog();
            diamondDialog.setCancelListener(this::onDiamondCancel);
            diamondDialog.setRechargeListener(this::onDiamondRecharge);
        }
        if (!diamondDialog.isAdded()) {
            diamondDialog.show(getSupportFragmentManager(), "diamondInsufficientDialog");
        }
    }

    /**
     * Unlike the other callbacks, this one goes through LifecycleSafeTask. startPk is a no-op when
     * PK mode is already on, so a begin followed by a board does not redo the layout.
     */
    @Override
    public void onPkBegin(PayloadWrapper<PkBoard> payloadWrapper) {
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                LivePlayActivity.this.pkBoard = payloadWrapper.getPayload();
                LivePlayActivity.this.startPk();
            }
        });
    }

    @Override
    public void onPkBoard(PayloadWrapper<PkBoard> payloadWrapper) {
        runOnUiThread(() -> onPkBoard2(payloadWrapper));
    }

    private void onPkBoard2(PayloadWrapper<PkBoard> payloadWrapper) {
        if (isDestroyed()) {
            return;
        }
        pkBoard = payloadWrapper.getPayload();
        startPk();
    }

    @Override
    public void onPkEnd(PayloadWrapper<PkCountdown> payloadWrapper) {
        runOnUiThread(() -> onPkFinished());
    }

    private void onPkFinished() {
        if (isDestroyed()) {
            return;
        }
        stopPk();
    }

    /**
     * Guest acceptance in a public room; in a 1v1 room the seat comes from requestGuest instead.
     * The pulled stream stops and the cover shows. With video, capture starts asynchronously and
     * later initialises RTC; audio-only initialises RTC here and joins at once.
     */
    private void onGuestHello(PayloadWrapper<GuestLiveHello> payloadWrapper) {
        if (isDestroyed() || currentLive.isSecret1v1()) {
            return;
        }
        inLive = true;
        guestJoined = false;
        guestUser = payloadWrapper.getPayload().getUser();
        guestVideoOn = guestUser.video();
        stopPlayer();
        observeGuestState();
        showCoverState();
        if (guestVideoOn) {
            startCaptureAsync();
        } else {
            initRtcSession();
            updateRtcRole();
        }
    }

    @Override
    public void onGuestLiveAccept(PayloadWrapper<GuestLiveHello> payloadWrapper) {
        runOnUiThread(() -> onGuestHello(payloadWrapper));
    }

    @Override
    public void onKick(PayloadWrapper<LiveOnoff> payloadWrapper) {
        runOnUiThread(() -> onKicked(payloadWrapper));
    }

    /**
     * On a kick, a guest seat is hung up first with the result ignored, then the activity closes.
     * A payload with isOn false is ignored.
     */
    private void onKicked(PayloadWrapper<LiveOnoff> payloadWrapper) {
        if (isDestroyed()) {
            return;
        }
        boolean kicked = payloadWrapper.getPayload().isOn();
        if (kicked) {
            if (inLive) {
                guestLiveViewModel.hangupGuest(currentLiveId()).observe(this, result -> {
                });
            }
            ToastUtils.showShortResId(R.string.you_have_been_kicked_out);
            finish();
        }
    }

    @Override
    public void onGuestLiveBoard(PayloadWrapper<GuestLiveBoard> payloadWrapper) {
        runOnUiThread(() -> onGuestBoard(payloadWrapper));
    }

    /**
     * An empty guest board means the seat is gone, so the room is left. Otherwise a guest with no
     * stored user takes the first board entry.
     */
    private void onGuestBoard(PayloadWrapper<GuestLiveBoard> payloadWrapper) {
        if (isDestroyed()) {
            return;
        }
        List<GuestLiveUser> users = payloadWrapper.getPayload().getUsers();
        if (users == null || users.isEmpty()) {
            leaveLiveRoom();
        } else if (inLive && guestUser == null) {
            guestUser = users.get(0);
        }
    }

    /**
     * On a ban, the user id and live id are stored through LiveForbidRecordManager. Unban payloads
     * change nothing here.
     */
    private void onForbidden(PayloadWrapper<LiveOnoff> payloadWrapper) {
        if (isDestroyed()) {
            return;
        }
        boolean banned = payloadWrapper.getPayload().isOn();
        if (banned) {
            ToastUtils.showShortResId(R.string.you_have_been_forbidden);
            long uid = UserManager.getInstance().getUser().getUid();
            new LiveForbidRecordManager().save(uid, currentLiveId());
        }
    }

    /**
     * On success, the gift is tracked and the server's GiftSend plus the selected gift go to
     * GiftSender. On failure, the combo view is reset, and a balance error opens the recharge
     * dialog instead of a toast.
     */
    private void onGiftSent(long giftId, ApiResponse result) {
        if (result.isSuccess()) {
            AnalyticsTracker.getInstance().trackGiftSent(giftId);
            GiftSend giftSend = (GiftSend) result.getData();
            GiftSender.INSTANCE.sendGift(giftSend, selectedGift);
        } else {
            mSendQsv.refreshCombo();
            if (ResultCode.F_BALANCE == result.getCode()) {
                showDiamondDialog();
            } else {
                ToastUtils.showShortText(result.getLocalizedMessage());
            }
        }
    }

    @Override
    public void onAdminChange(PayloadWrapper<LiveOnoff> payloadWrapper) {
        runOnUiThread(() -> onAdminGranted(payloadWrapper));
    }

    private void onAdminGranted(PayloadWrapper<LiveOnoff> payloadWrapper) {
        if (isDestroyed()) {
            return;
        }
        boolean granted = payloadWrapper.getPayload().isOn();
        if (granted) {
            ToastUtils.showShortResId(R.string.you_were_made_administrator);
        }
    }

    /**
     * Needs rtcConfig from the entry reply. The capturer is attached before any join. Without
     * guest video the channel is joined at once; with video, joining waits for
     * onBundleLoadComplete.
     */
    private void initRtcSession() {
        rtcSession = new LiveRtcEngine(this, rtcConfig.getAppId(), this);
        rtcSession.setChannelProfile(1);
        rtcSession.setClientRole(1);
        rtcSession.setVideoEncoderConfig(VideoEncoderPresets.GUEST_LIVE);
        rtcSession.enableVideo();
        ensureCameraCapturer();
        if (!guestVideoOn) {
            joinRtcChannel();
        }
    }

    /**
     * Builds and binds the local surface when video is on or the room is 1v1, then enables and
     * unmutes local video to match guestVideoOn. It relies on the capturer from initRtcSession for
     * the EGL context.
     */
    private void updateRtcRole() {
        if (rtcSession == null || uiHandler == null) {
            return;
        }
        if (guestVideoOn || currentLive.isSecret1v1()) {
            createGuestSurface();
            bindGuestSurface();
        }
        getGuestLiveView().setGuestVisible(guestVideoOn);
        rtcSession.enableLocalVideo(guestVideoOn);
        rtcSession.muteLocalVideo(!guestVideoOn);
    }

    private void joinRtcChannel() {
        rtcSession.joinChannel(rtcConfig.getToken(), rtcConfig.getChannel(), localUid, rtcConfig.getUsername());
    }

    /**
     * Asks for the 1v1 seat; the uid passed is anchorUid from setupLiveIdentity.
     */
    private void requestGuest(long uid) {
        guestLiveViewModel.acceptGuest(currentLiveId(), uid).observe(this, this::onGuestLiveResponse);
    }

    private void clearPkCovers() {
        mSelfCoverIv.setImageDrawable(null);
        mOpponentCoverIv.setImageDrawable(null);
        mPkCoverLl.setVisibility(View.GONE);
    }

    /**
     * Success marks the seat as held and sends message 1 with no delay. pollLiveStatus then
     * re-arms itself every 4000 ms.
     */
    private void onGuestLiveResponse(ApiResponse apiResponse) {
        if (apiResponse.isSuccess()) {
            inLive = true;
            sendWelcomeMessage();
            uiHandler.sendEmptyMessage(1);
        } else {
            ToastUtils.showShortText(apiResponse.getLocalizedMessage());
        }
    }

    /**
     * Fixed pricing reads price and any other type reads the period price. A null live or type
     * shows nothing.
     */
    private void showTicketDialog(Live live, LiveRoomType ticketType, Vip.Level vipLevel) {
        if (live == null || ticketType == null) {
            return;
        }
        int price;
        if (ticketType == LiveRoomType.PRICE) {
            price = live.getPrice();
        } else {
            price = live.getPriceInPeriod();
        }
        TicketRequireDialog dialog = TicketRequireDialog.newInstance(ticketType, new TicketRequireDialog.TicketRequestData(currentLive.getLiveId(), currentAnchor.getUserBase().getUid(), currentAnchor.getUserBase().getAvatar(), currentLive.getCover(), currentAnchor.getUserBase().getName(), currentAnchor.getRelation().follow(), price, vipLevel, live.getPriceShow()));
        showFragment(dialog);
    }

    private void showPwdDialog(long liveId) {
        PwdRequireDialog dialog = PwdRequireDialog.newInstance(liveId, currentAnchor);
        showFragment(dialog);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            StatusBarUtil.setFullScreen(this, false);
        }
    }

    /**
     * The accelerometer is registered only for a live activity and unregistered in onPause, so
     * orientation updates stop while hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isFinishing() && !isDestroyed()) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
        StatusBarUtil.setFullScreen(this, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    /**
     * Only feeds the beauty filter while publishing guest video. A reading counts only above 3 on
     * x or y, and the larger axis picks the orientation: x=-7, y=2 gives 180, and x=1, y=9.5 gives
     * 90.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (beautyController == null) {
            return;
        }
        if (!guestVideoOn) {
            return;
        }

        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        if (Math.abs(x) > 3 || Math.abs(y) > 3) {
            int orientation;
            if (Math.abs(x) > Math.abs(y)) {
                orientation = x > 0 ? 0 : 180;
            } else {
                orientation = y > 0 ? 90 : 270;
            }
            beautyController.setOrientation(orientation);
        }
    }

    /**
     * finish has normally done the teardown already. Views are unbound after super so that
     * onDestroy work can still reach them.
     */
    @Override
    protected void onDestroy() {
        if (!released) {
            releaseResources();
        }
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        MsgFlags.livePlayOpen = false;
    }

    /**
     * Releasing here, rather than waiting for onDestroy, makes the exit call, unsubscribe and
     * player release happen as soon as the user leaves.
     */
    @Override
    public void finish() {
        super.finish();
        releaseResources();
    }

    /**
     * One-shot teardown. Listeners go first so no payload lands mid-teardown. Then come guest
     * cancel, room exit and topic unsubscribe, then player and surface, then the three RTC steps.
     */
    private void releaseResources() {
        PayloadDispatcher.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        loadGuestList();
        if (currentAnchor != null) {
            // observeForever keeps the exit request observed after this activity's lifecycle ends,
            // which a lifecycle-bound observer would not.
            liveViewModel.exitLive2(currentLiveId()).observeForever(result -> { });
            TopicSubscriber.unsubscribeById(currentAnchor.getUserBase().getUid());
        }
        stopVideoPlayer();
        if (mPreviewSv != null) {
            // The player's surface is detached before the field is nulled; later calls such as
            // switchAnchor treat a null surface as torn down.
            LivePlayer.getInstance(this).detachSurface(mPreviewSv.getHolder());
            mPreviewSv = null;
        }
        stopRtcSession();
        releaseRtc();
        destroyRtcSession();
        if (mSendQsv != null) {
            mSendQsv.hide();
        }
        released = true;
    }

    /**
     * The first of three RTC teardown steps: leave, then release views and capturer, then destroy.
     * Only destroy nulls rtcSession.
     */
    private void stopRtcSession() {
        if (rtcSession != null) {
            rtcSession.leaveChannel();
        }
    }

    /**
     * Stops and frees the camera capturer and detaches every RTC view. The engine stays alive, so
     * a guest session can be rebuilt.
     */
    private void releaseRtc() {
        if (cameraCapturer != null) {
            cameraCapturer.stopCapture();
            cameraCapturer.release();
            cameraCapturer = null;
        }
        if (rtcSession != null) {
            rtcSession.removeLocalView();
            rtcSession.removeRemoteView(anchorUid);
            rtcSession.stopPreview();
            getGuestLiveView().releaseAnchorSurface();
            getGuestLiveView().setVisibility(View.GONE);
        }
    }

    private void destroyRtcSession() {
        if (rtcSession != null) {
            rtcSession.destroy();
            rtcSession = null;
        }
    }

    private void exitLive() {
        try {
            finish();
        } catch (Exception e) {
            Logger2.logError("finishActivity", e.getMessage());
        }
    }

    private void onErrorDialogConfirm(View v) {
        finish();
    }

    private void onHangupConfirmed(ConfirmDialog dialog, View v) {
        dialog.dismissAllowingStateLoss();
        leaveGuestLive();
    }

    private void onReenterCancel(View v) {
        finish();
    }

    /**
     * Re-runs entry for the current live id after hiding the keyboard and removing the overlay.
     * Topics are dropped here and subscribed again by the entry success branch.
     */
    private void onReenterConfirmed(ConfirmDialog2 dialog, View v) {
        dialog.dismissAllowingStateLoss();
        KeyboardUtil.hideKeyboard(this, mPreviewSv);
        removeCurrentFragment();
        observeLiveEntry(false);
        TopicSubscriber.unsubscribeById(currentAnchor.getUserBase().getUid());
    }

    /**
     * A 1v1 room never plays a pulled stream. An empty URL just stops the player, and any other
     * URL restarts playback from scratch.
     */
    private void playVideo(String pullUrl) {
        if (currentLive.isSecret1v1()) {
            return;
        }
        if (TextUtils.isEmpty(pullUrl)) {
            LivePlayer.getInstance(this).stop();
            return;
        }
        stopPlayer();
        LivePlayer.getInstance(this).play(pullUrl);
    }

    private void preparePlayer() {
        if (LivePlayer.hasInstance()) {
            LivePlayer.getInstance(this).prepare();
        }
    }

    private void stopPlayer() {
        if (LivePlayer.hasInstance()) {
            LivePlayer.getInstance(this).stop();
        }
    }

    /**
     * Binds the player's output to the preview surface; loadPreviewOrSecret calls it before
     * starting the stream.
     */
    private void startPreview() {
        LivePlayer.getInstance(this).attachSurface(mPreviewSv.getHolder());
    }

    /**
     * A public room tears down any RTC left from the previous room, then attaches the surface and
     * plays the first pull URL. A 1v1 room hides the surface and releases the player.
     */
    private void loadPreviewOrSecret() {
        if (!currentLive.isSecret1v1()) {
            stopRtcSession();
            releaseRtc();
            destroyRtcSession();
            startPreview();
            mPreviewSv.setVisibility(View.VISIBLE);
            playVideo(getPullUrl(currentLive));
        } else {
            mPreviewSv.setVisibility(View.GONE);
            if (LivePlayer.hasInstance()) {
                LivePlayer.getInstance(this).release();
                LivePlayer.getInstance(this).detachSurface(mPreviewSv.getHolder());
            }
        }
    }

    /**
     * Shown until the user taps it once; the view model remembers that the gesture guide has been
     * seen.
     */
    private void showGuideGesture() {
        if (guideViewModel.isGuideShown()) {
            return;
        }
        GlideImageUtils.loadSvga("svga/live_slide_gesture.svga", mGuideSiv, null);
        mGuideSiv.setVisibility(View.VISIBLE);
        mGuideSiv.setOnClickListener(this::onGuideClick);
    }

    /**
     * After the swipe guide is dismissed, the fragment's own guide is shown.
     */
    private void onGuideClick(View v) {
        guideViewModel.markGuideShown();
        mGuideSiv.stopAnimation(true);
        mGuideSiv.setOnClickListener(null);
        mGuideSiv.setVisibility(View.INVISIBLE);
        if (liveFragment != null) {
            liveFragment.showGuideView();
        }
    }

    /**
     * Holds the activity weakly so delayed messages cannot keep a destroyed activity alive.
     * Message 1 polls the guest seat and message 2 runs the heartbeat, which re-arms itself.
     */
    private static class UiHandler extends Handler {
        private WeakReference<LivePlayActivity> activityRef;

        UiHandler(LivePlayActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            LivePlayActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    activity.pollLiveStatus();
                    break;
                case 2:
                    activity.scheduleHeartbeat(false);
                    break;
            }
        }
    }

    private void clearBackStack() {
        FragmentUtils.removeAllFragments(getSupportFragmentManager());
    }

    /**
     * visible only ever shows the view and never hides it. The numeric arguments are passed
     * through to GlideImageUtils unchanged.
     */
    private void loadCover(Object url, ImageView imageView, boolean visible) {
        if (visible) {
            imageView.setVisibility(View.VISIBLE);
        }
        GlideImageUtils.loadWithTransformAndSize(this, url, 15, 8, R.drawable.ic_placeholder_rect, R.drawable.ic_placeholder_rect, imageView);
    }

    private void showJumpDisabledDialog() {
        ConfirmDialog dialog = ConfirmDialog.newInstance(true);
        dialog.setShowCancel(false);
        dialog.setMessage(getString(R.string.live_jump_disabled));
        dialog.setOkListener(v -> dialog.dismissAllowingStateLoss());
        if (!dialog.isAdded()) {
            dialog.show(getSupportFragmentManager(), "jumpDisabledDialog");
        }
    }

    /**
     * Shown as an overlay fragment. Its OK button closes the activity, and a first rendered frame
     * removes it.
     */
    private void showErrorDialog(String text) {
        ConfirmFragment confirmFragment = ConfirmFragment.newInstance(false);
        confirmFragment.setMessage(text);
        confirmFragment.setCancelVisible(false);
        confirmFragment.setOkText(getString(R.string.ok));
        confirmFragment.setOkListener(this::onErrorDialogConfirm);
        showFragment(confirmFragment);
    }

    /**
     * The inflated view is cached because an inflated ViewStub leaves the hierarchy, so looking
     * the stub up a second time would find nothing.
     */
    private GuestLiveView getGuestLiveView() {
        if (guestLiveView == null) {
            guestLiveView = (GuestLiveView) ((ViewStub) findViewById(R.id.viewstub_guestlive)).inflate();
        }
        return guestLiveView;
    }

    private long currentLiveId() {
        return currentAnchor.getLive().getLiveId();
    }

    /**
     * The returned topics are kept so onTopicSubEvent can tell which subscription result belongs
     * to this room.
     */
    private void subscribeTopics() {
        topics = TopicSubscriber.subscribe(currentAnchor.getUserBase().getUid());
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onHangupEvent(GuestHangupEvent event) {
        leaveLiveRoom();
    }

    /**
     * The first call only arms the timer. Later calls, from message 2, report watch time and then
     * re-arm, and removeMessages keeps a single pending beat. An interval of 30 gives a 30000 ms
     * delay.
     */
    private void scheduleHeartbeat(boolean first) {
        if (watchInterval <= 0) {
            return;
        }
        if (!first) {
            liveViewModel.reportLiveWatchTime2(currentLiveId(), currentAnchor.getUserBase().getUid(), currentLive.isSecret1v1()).observe(this, rsp -> {
            });
        }
        uiHandler.removeMessages(2);
        uiHandler.sendEmptyMessageDelayed(2, watchInterval * 1000);
    }

    /**
     * Walks the ring with wraparound: with 5 anchors, up from index 4 goes to 0 and down from 0
     * goes to 4. Nothing happens once the preview surface is gone after teardown.
     */
    private void switchAnchor(boolean up) {
        if (anchorList == null || mPreviewSv == null) {
            return;
        }
        if (up) {
            if (currentIndex == anchorList.size() - 1) {
                currentIndex = 0;
            } else {
                currentIndex++;
            }
            if (0 <= currentIndex && currentIndex < anchorList.size()) {
                switchToAnchor(anchorList.get(currentIndex), 42);
            }
        } else {
            if (currentIndex == 0) {
                currentIndex = anchorList.size() - 1;
            } else {
                currentIndex--;
            }
            if (0 <= currentIndex && currentIndex < anchorList.size()) {
                switchToAnchor(anchorList.get(currentIndex), 41);
            }
        }
    }

    /**
     * Resets player retries, closes on a missing anchor or torn-down views, and ignores the live
     * already shown. For a new-intent entry, the anchor is inserted at currentIndex, one slot
     * earlier when removeAnchorOccurrences reports a removal. Per-room state is then cleared
     * before loadData.
     */
    private void switchToAnchor(Anchor anchor, int enterFrom) {
        LivePlayer.getInstance(this).resetRetry();
        if (anchor == null || anchor.getLive() == null || currentAnchor == null || mLeaveIv == null) {
            finish();
            return;
        }
        if (currentAnchor.getLive().getLiveId() == anchor.getLive().getLiveId()) {
            return;
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        guestVideoOn = false;
        TopicSubscriber.unsubscribeById(currentAnchor.getUserBase().getUid());
        if (enterFrom == 43) {
            if (LiveUtils.removeAnchorOccurrences(anchorList, anchor, currentIndex)) {
                currentIndex--;
            }
            anchorList.add(currentIndex, anchor);
        }
        currentAnchor = anchor;
        currentLive = anchor.getLive();
        enterType = enterFrom;
        // Any end screen or dialog left by the previous room is removed before the new room loads.
        clearBackStack();
        mLeaveIv.setVisibility(View.VISIBLE);
        loadGuestList();
        guestJoined = false;
        pkMode = false;
        refreshAfterSwitch();
        loadData();
    }

    /**
     * A jump is refused while in a 1v1 room that has not ended, or while holding a guest seat. The
     * && binds first, so inLive alone is enough to block.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (isFinishing() || isDestroyed()) {
            return;
        }
        boolean singleFinish;
        if (this.currentFragmentRef != null && this.currentFragmentRef.get() instanceof UserLiveFinishFragment) {
            singleFinish = true;
        } else {
            singleFinish = false;
        }
        if (currentLive.isSecret1v1() && !singleFinish || inLive) {
            showJumpDisabledDialog();
            return;
        }
        Anchor anchor = intent.getParcelableExtra("anchor");
        hidePreview = intent.getBooleanExtra("hide_pre", false);
        if (anchor == null || anchor.getLive() == null) {
            return;
        }
        if (this.currentAnchor.getLive().getLiveId() == anchor.getLive().getLiveId()) {
            return;
        }
        // Places the new anchor just after the one being watched; refreshAfterSwitch can then
        // offer the anchor at currentIndex - 1 as the previous-room card.
        currentIndex++;
        setupLiveIdentity(anchor.getLive());
        switchToAnchor(anchor, 43);
    }

    /**
     * A 1v1 room sets loadState to 32, which stops paging, and takes anchorUid from currentAnchor.
     * Other rooms reset loadState to idle.
     */
    private void setupLiveIdentity(Live live) {
        localUid = (int) UserManager.getInstance().getUser().getUid();
        if (live.isSecret1v1()) {
            loadState = 32;
            anchorUid = (int) currentAnchor.getUserBase().getUid();
        } else {
            loadState = 0;
        }
    }

    /**
     * Clears the PK background, gift bar, guest view, guide and cover offsets, then re-evaluates
     * sliding and drops the overlay fragment.
     */
    private void refreshAfterSwitch() {
        mSlideLsv.setBackgroundResource(0);
        mSendQsv.hide();
        liveFragment.updateAnchor(currentAnchor);
        // The previous-room card appears only after a new-intent jump that has an anchor before
        // it.
        if (43 == enterType && currentIndex > 0 && currentIndex < anchorList.size()) {
            if (!hidePreview) {
                liveFragment.showPreLive(anchorList.get(currentIndex - 1));
            }
        } else {
            liveFragment.hidePreLive();
        }
        resetPreviewLayout();
        hideGuestView();
        hideGuideView();
        resetCoverTranslation();
        refreshSlideState();
        removeCurrentFragment();
    }

    /**
     * Checks the guest seat every 4000 ms. A not-found code means the seat is gone, so the room is
     * left. Any other reply, or a failed request, re-arms the poll unless teardown has already
     * run.
     */
    private void pollLiveStatus() {
        guestLiveViewModel.touchLive(currentLiveId()).enqueue(new ResultCallback<ApiResponse>() {
            @Override
            public void onSucceed(ApiResponse result) {
                if (result.getCode() == ResultCode.F_NOT_FOUND) {
                    if (isDestroyed()) {
                        return;
                    }
                    leaveLiveRoom();
                } else if (currentLive != null && !released) {
                    uiHandler.sendEmptyMessageDelayed(1, 4000);
                }
            }

            @Override
            public void onFailed(String message) {
                if (uiHandler != null && !released) {
                    uiHandler.sendEmptyMessageDelayed(1, 4000);
                }
            }
        });
    }

    /**
     * Fixed price takes precedence over period price, which takes precedence over passphrase. A
     * room with none of them shows nothing.
     */
    private void checkEntryPermission(Live live, Vip.Level level) {
        if (live.priceOn()) {
            showTicketDialog(live, LiveRoomType.PRICE, level);
        } else if (live.priceInPeriodOn()) {
            showTicketDialog(live, LiveRoomType.PRICE_IN_PERIOD, level);
        } else if (live.passphraseOn()) {
            showPwdDialog(live.getLiveId());
        }
    }

    /**
     * Price and period-price outcomes share one handler and passphrase has its own. Any other room
     * type is ignored.
     */
    private void onSecretStateChanged(LiveSecretState state) {
        boolean on = state.on();
        String url = state.getUrl();
        LiveRoomType ticketType = state.getTicketType();
        switch (ticketType) {
            case PRICE:
            case PRICE_IN_PERIOD:
                onPriceState(on, url);
                break;
            case PASSPHRASE:
                onPassphraseState(on, url);
                break;
            default:
                break;
        }
    }

    /**
     * A granted passphrase plays the URL from the state, welcomes the viewer and subscribes to
     * topics. A refusal closes the room.
     */
    private void onPassphraseState(boolean on, String url) {
        if (on) {
            removeCurrentFragment();
            playVideo(url);
            sendWelcomeMessage();
            subscribeTopics();
        } else {
            finish();
        }
    }

    /**
     * Same flow as the passphrase case, for ticket purchases.
     */
    private void onPriceState(boolean on, String url) {
        if (on) {
            removeCurrentFragment();
            playVideo(url);
            sendWelcomeMessage();
            subscribeTopics();
        } else {
            finish();
        }
    }

    private void resetCoverTranslation() {
        setCoverTranslation(mPreCoverIv, -slideHeight);
        setCoverTranslation(mNextCoverIv, slideHeight);
    }

    /**
     * Animates back only the covers that are off their parked offsets, so a cancelled up-swipe
     * moves just the next cover.
     */
    private void restoreCoverPositions() {
        int preTop = (int) mPreCoverIv.getTranslationY();
        int nextTop = (int) mNextCoverIv.getTranslationY();
        if (preTop != -slideHeight) {
            animatePreCoverBack();
        }
        if (nextTop != slideHeight) {
            animateNextCoverBack();
        }
    }

    /**
     * Loads the neighbour covers with wraparound. With [A,B,C], index 0 gives pre C and next B,
     * while index 2 gives pre B and next A. With two anchors both neighbours are the same one.
     */
    private void updateAdjacentCovers() {
        if (anchorList != null && anchorList.size() > 1 && currentIndex >= 0 && currentIndex < anchorList.size()) {
            String preCover;
            String nextCover;
            if (currentIndex == 0) {
                preCover = getCoverUrl(anchorList.get(anchorList.size() - 1));
                nextCover = getCoverUrl(anchorList.get(currentIndex + 1));
            } else if (currentIndex == anchorList.size() - 1) {
                preCover = getCoverUrl(anchorList.get(currentIndex - 1));
                nextCover = getCoverUrl(anchorList.get(0));
            } else {
                preCover = getCoverUrl(anchorList.get(currentIndex - 1));
                nextCover = getCoverUrl(anchorList.get(currentIndex + 1));
            }
            loadCover(preCover, mPreCoverIv, true);
            loadCover(nextCover, mNextCoverIv, true);
        }
    }

    /**
     * Sticky, so a render-start event posted before registration is still delivered, then removed
     * so it is not delivered again. onFirstRemoteVideoFrame calls this with null. Only a
     * ConfirmFragment overlay, the error dialog, is removed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onVideoRenderingStartEvent(RenderingStartEvent event) {
        //画面开始渲染
        liveViewModel.postFlag(true);
        livePlayLlvLoading.hide();
        mCoverIv.setImageDrawable(null);
        mCoverIv.setVisibility(View.INVISIBLE);
        if (currentFragmentRef != null && currentFragmentRef.get() instanceof ConfirmFragment) {
            removeCurrentFragment();
        }
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * A VIP change re-runs entry, so ticket checks are decided again at the new level.
     */
    @Subscribe
    public void reentryLive(VipChangedEvent event) {
        if (liveFragment != null) {
            removeCurrentFragment();
            observeLiveEntry(false);
        }
    }

    /**
     * A player error produces the error dialog only when the room has a pull URL to retry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onVideoPlayError(ErrorInfo info) {
        if (!TextUtils.isEmpty(getPullUrl(currentLive))) {
            showErrorDialog(getString(R.string.video_play_error));
        }
    }

    /**
     * Ignored while holding a guest seat and for zero sizes. A 4:3 frame such as 640x480 gives
     * exactly 1.3333334f and switches to the PK layout. Other sizes, outside PK, hide the cover
     * once the player is playing.
     */
    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (inLive) {
            return;
        }
        if (isDestroyed() || isFinishing()) {
            return;
        }

        if (width == 0 || height == 0) {
            return;
        }
        float ratio = width * 1.0f / height;
        if (ratio == 1.3333334f) {
            setPkLayout();
            clearPkCovers();
            // Posted sticky so a PK subscriber that registers later still receives it.
            EventBus.getDefault().postSticky(new PkBeginEvent());
            pkMode = true;

        } else if (!pkMode) {
            if (LivePlayer.getInstance(this).isPlaying()) {
                mCoverIv.setImageDrawable(null);
                mCoverIv.setVisibility(View.INVISIBLE);
            }
        }
        Logger2.logDebug("onVideoSizeChanged", width + "   " + height);

    }

    /**
     * A confirmed join starts the seat poll immediately, and a leave cancels it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onGuestLiveJoinEvent(GuestJoinEvent event) {
        guestJoined = event.isJoined();
        if (uiHandler == null) {
            finish();
        } else if (guestJoined) {
            uiHandler.sendEmptyMessage(1);
        } else {
            uiHandler.removeMessages(1);
        }
    }

    /**
     * Toggles are accepted at most once every 2000 ms, measured from the last accepted toggle, and
     * only when the state actually changes and the guest view exists. The same surface is re-bound
     * whether video goes on or off.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onVideoEnable(ToggleModelEvent event) {
        long current = System.currentTimeMillis();
        if (current - lastVideoSwitchTime <= 2 * 1000) {
            Logger2.logDebug("onVideoEnable", "video enable switch too fast");
            return;
        }

        if (guestVideoOn == event.enabled) {
            return;
        }

        if (guestLiveView == null) {
            return;
        }
        lastVideoSwitchTime = System.currentTimeMillis();
        guestVideoOn = event.enabled;
        rtcSession.enableLocalVideo(guestVideoOn);
        guestLiveView.setGuestSurfaceView(guestSurfaceView);
        rtcSession.muteLocalVideo(!guestVideoOn);
        liveFragment.setModelChangeSelected(guestVideoOn);
    }

    /**
     * Only gifts flagged for quick send open the combo bar. Each chosen combo updates the gift's
     * combo state and sends.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onClickGift(GiftSelectEvent event) {
        if (event.getGift() != null && event.getGift().showQuicklySendView()) {
            selectedGift = event.getGift();
            mSendQsv.setActive(true);
            mSendQsv.show(selectedGift.getIconUrl(), new QuicklySendView2.ComboCallback() {
                @Override
                public void onComboSelected(long combo) {
                    LiveUtils.updateGiftCombo(selectedGift);
                    sendGift(combo);
                }

                @Override
                public void onReady() {
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onLiveFinish(LiveFinishEvent event) {
        event.getPayload();
        throw null;
    }

    /**
     * A failed subscription to this room's topics is retried by subscribing again. Success reports
     * the entry check and records a footprint.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopicSubEvent(SubscribeOperation event) {
        if (topics != null && event.matchesTopics(topics)) {
            if (event.getResult() == OperationEvent.Result.FAIL) {
                subscribeTopics();
            } else if (event.getResult() == OperationEvent.Result.SUCCESS) {
                notifyLiveEnter();
                sendFootprint();
            }
        }
    }

    @OnClick(R.id.live_play_lliv_leave)
    public void onLeaveClick(View v) {
        if (inLive) {
            showHangupConfirm();
        } else {
            exitLive();
        }
    }

    /**
     * The opening screen's list replaces the ring, and currentIndex becomes the current anchor's
     * position, or -1 if absent. The sticky event is removed so a later registration does not
     * receive it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLiveList(AnchorListEvent event) {
        anchorList = (ArrayList<Anchor>) event.getAnchors();
        pageIndex = event.getPageIndex();
        currentIndex = anchorList.indexOf(currentAnchor);
        refreshSlideState();
        updateAdjacentCovers();
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Offers a re-entry when the room changes; confirming re-runs entry and cancelling closes the
     * activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveReenter(RefreshEvent event) {
        ConfirmDialog2 dialog = ConfirmDialog2.newInstance(false);
        dialog.setMessage(getString(R.string.room_changed_pls_reenter));
        dialog.setOkText(getString(R.string.sure));
        dialog.setCancelText(getString(R.string.cancel_uc));
        dialog.setOkListener(v -> onReenterConfirmed(dialog, v));
        dialog.setCancelListener(this::onReenterCancel);
        dialog.show(getSupportFragmentManager(), "confirm_dialog");
    }

    /**
     * Failures from the server are only shown as a toast; success needs no action here.
     */
    private void observeGuestState() {
        guestLiveViewModel.guestHello2(currentLiveId()).observe(this, result -> {
            if (!result.isSuccess()) {
                ToastUtils.showShortText(result.getLocalizedMessage());
            }
        });
    }


    /**
     * Shows the guest view over the anchor's cover while the pulled stream is hidden.
     */
    private void showCoverState() {
        getGuestLiveView().setVisibility(View.VISIBLE);
        loadCover(currentAnchor.getLive().getCover(), mCoverIv, true);
        mPreviewSv.setVisibility(View.INVISIBLE);

    }

    private void hideGuestView() {
        getGuestLiveView().setVisibility(View.GONE);
        getGuestLiveView().releaseSurfaces();
        guestSurfaceView = null;
    }

    private void notifyLiveEnter() {
        liveViewModel.checkEntry(currentAnchor.getLive().getLiveId());
    }

    /**
     * Sliding needs at least two anchors. Enabling it also loads the neighbour covers.
     */
    public void refreshSlideState() {
        if (anchorList == null || anchorList.size() <= 1) {
            slideEnabled = false;
            mSlideLsv.setDownEnabled(false);
            mSlideLsv.setUpEnabled(false);
        } else {
            mSlideLsv.setDownEnabled(true);
            mSlideLsv.setUpEnabled(true);
            slideEnabled = true;
            updateAdjacentCovers();
        }
    }

    /**
     * Only the flag is cleared; the slide view still reports gestures, but the move and confirm
     * handlers then ignore them.
     */
    public void resetSlideEnabled() {
        slideEnabled = false;
    }

    /**
     * Only the latest overlay is tracked for removeCurrentFragment. Earlier overlays stay until
     * clearBackStack removes every fragment.
     */
    public void showFragment(Fragment fragment) {
        mSendQsv.setVisibility(View.INVISIBLE);
        currentFragmentRef = new WeakReference<>(fragment);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.live_play_fl_content, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void removeCurrentFragment() {
        if (currentFragmentRef != null && currentFragmentRef.get() != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(currentFragmentRef.get());
            fragmentTransaction.commitAllowingStateLoss();
            currentFragmentRef = null;
        }
    }

    public Anchor getCurrentAnchor() {
        return currentAnchor;
    }

    /**
     * Checks run in a fixed order: 1v1, then public (no secret), then price, period price and
     * passphrase. A secret room matching none of these counts as public.
     */
    public LiveRoomType getRoomType() {
        if (currentLive.isSecret1v1()) {
            return LiveRoomType.LIVE_1V1;
        }
        if (!currentLive.secretOn()) {
            return LiveRoomType.PUBLIC;
        }
        if (currentLive.priceOn()) {
            return LiveRoomType.PRICE;
        }
        if (currentLive.priceInPeriodOn()) {
            return LiveRoomType.PRICE_IN_PERIOD;
        }
        if (currentLive.passphraseOn()) {
            return LiveRoomType.PASSPHRASE;
        }
        return LiveRoomType.PUBLIC;
    }

    /**
     * Shows PK or normal covers while the stream restarts. It does nothing while holding a guest
     * seat, and the player is stopped and prepared again.
     */
    public void onPreviewState(boolean pkMode) {
        if (inLive) {
            return;
        }
        if (pkMode) {
            showPkCover();
        } else {
            loadCover(currentAnchor.getLive().getCover(), mCoverIv, true);
        }
        stopPlayer();
        preparePlayer();
    }

    private void showPkCover() {
        if (pkBoard == null) {
            return;
        }
        mPkCoverLl.setVisibility(View.VISIBLE);
        GlideImageUtils.loadWithPlaceholder(this, pkBoard.getSelf().getCover(), 0, 0, mSelfCoverIv);
        GlideImageUtils.loadWithPlaceholder(this, pkBoard.getOpponent().getCover(), 0, 0, mOpponentCoverIv);
    }

    /**
     * Guarded by pkMode, so repeated PK boards only set up the layout once.
     */
    private void startPk() {
        if (!pkMode) {
            pkMode = true;
            setPkLayout();
            onPreviewState(true);
        }
    }

    /**
     * Leaves PK by restoring the full-screen preview, then shows the normal cover while the stream
     * restarts.
     */
    private void stopPk() {
        if (pkMode) {
            pkMode = false;
            resetPreview(true);
            onPreviewState(false);
        }
    }

    /**
     * Drops the PK background, guest surfaces and PK covers and shows the pulled-stream surface.
     * full also restores the surface to full screen.
     */
    private void resetPreview(boolean full) {
        mSlideLsv.setBackgroundResource(0);
        getGuestLiveView().setVisibility(View.INVISIBLE);
        getGuestLiveView().releaseSurfaces();
        guestSurfaceView = null;
        mPreviewSv.setVisibility(View.VISIBLE);
        clearPkCovers();
        if (full) {
            resetPreviewLayout();
        }
    }

    /**
     * Stores the follow state on the current anchor and its list slot, so a later ticket dialog
     * shows the right relation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onFollowAnchor(FollowEvent event) {
        if (currentAnchor != null) {
            currentAnchor.getRelation().setFollow(event.isFollow());
            if (currentIndex >= 0 && currentIndex < anchorList.size()) {
                anchorList.set(currentIndex, currentAnchor);
            }
        }
    }

    /**
     * With [A,B,C] at index 0, switching up shows B at index 1, the index steps back to 0, and
     * removing A leaves [B,C] at index 0. At the last index the switch goes down instead, and the
     * removal does not shift it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNotInterested(NotInterestedEvent event) {
        if (anchorList.isEmpty()) {
            return;
        }
        if (anchorList.size() <= 1) {
            finish();
            return;
        }
        if (currentIndex < anchorList.size() - 1) {//这里是看下一个取代当前的
            switchAnchor(true);
            currentIndex--;
        } else {
            switchAnchor(false);
        }
        anchorList.remove(event.anchor);
        refreshSlideState();
    }

    @Override
    public void onBackPressed() {
        if (inLive) {
            showHangupConfirm();
        } else {
            exitLive();
        }
    }

    private void showHangupConfirm() {
        ConfirmDialog dialog = ConfirmDialog.newInstance(true);
        dialog.setMessage(getString(R.string.hangup_guestlive_confirm));
        dialog.setCancelListener(v -> dialog.dismissAllowingStateLoss());
        dialog.setOkListener(v -> onHangupConfirmed(dialog, v));
        dialog.show(getSupportFragmentManager(), "hangupConfirmDialog");
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onCameraSwitchEvent(LiveSettingHelper liveSettingHelper) {
        if (null != this.cameraCapturer) {
            this.cameraCapturer.switchCamera();
        }
    }

    /**
     * Builds a local system-text payload and posts it on EventBus. The configured welcome text and
     * its i18n key are used, or the built-in tip with an empty key when none is configured.
     */
    private void sendWelcomeMessage() {
        AppConfs.LiveWelcome liveWelcome = new AppConfsRepo().getConfs().getLiveWelcome();
        PayloadWrapper<LiveText> payloadWrapper = new PayloadWrapper<>();
        LiveText liveText = new LiveText();
        payloadWrapper.setPayloadType(PayloadType.LIVE_SYS_TEXT);
        payloadWrapper.setTime(System.currentTimeMillis());
        payloadWrapper.setPayload(liveText);
        payloadWrapper.setMsgId("");
        if (liveWelcome == null) {
            liveText.setText(getString(R.string.def_live_welcome_tip));
            liveText.setTextI18n("");
        } else {
            liveText.setText(liveWelcome.getMessage());
            liveText.setTextI18n(liveWelcome.getI18nKey());
        }
        EventBus.getDefault().post(payloadWrapper);
    }

    /**
     * Ignores charge requests. After a successful recharge, the ticket dialog for a priced room
     * reappears, using the entry data's VIP level or none.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onRechargeEvent(FirstChargeEvent event) {
        if (event.isChargeRequest()) {
            return;
        }
        if (event.isSuccess()) {
            if (currentLive == null) {
                return;
            }

            Vip.Level vipLevel = liveViewModel.getEntryDataLiveData().getValue() == null ? Vip.Level.none : liveViewModel.getEntryDataLiveData().getValue().getVipLevel();
            if (currentLive.priceOn()) {
                showTicketDialog(currentLive, LiveRoomType.PRICE, vipLevel);
            } else if (currentLive.priceInPeriodOn()) {
                showTicketDialog(currentLive, LiveRoomType.PRICE_IN_PERIOD, vipLevel);
            }

        }
    }

    /**
     * The offline uid and reason are not checked. A public room ends the guest seat through
     * GuestHangupEvent, while a 1v1 room only shows a toast.
     */
    private void onHostOffline() {
        if (!currentLive.isSecret1v1()) {
            EventBus.getDefault().post(new GuestHangupEvent());
        }
        ToastUtils.showShortText(getString(R.string.host_offline));
    }

    private void addLiveFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.live_play_fl_content, liveFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Recorded only for non-1v1 rooms, after topic subscription succeeds.
     */
    private void sendFootprint() {
        if (currentAnchor == null) {
            return;
        }
        if (currentLive.isSecret1v1()) {
            return;
        }
        footprintViewModel.recordFootprint(currentAnchor.getUserBase());
    }

    private String getCoverUrl(Anchor anchor) {
        Live live = anchor.getLive();
        return live == null ? "" : live.getCover();
    }

    /**
     * Only the first URL is used. null from here makes playVideo stop the player and suppresses
     * the play-error dialog.
     */
    private String getPullUrl(Live live) {
        List<String> pullUrls = live.getPullUrls();
        if (pullUrls == null || pullUrls.isEmpty()) {
            return null;
        }
        return pullUrls.get(0);
    }

    /**
     * A not-found reply is handled like success, since the seat no longer exists either way. In a
     * 1v1 room hanging up also closes the activity.
     */
    private void onHangupResult(ApiResponse apiResponse) {
        dismissLoading();
        if (apiResponse.isSuccess() || apiResponse.getCode() == ResultCode.F_NOT_FOUND) {
            EventBus.getDefault().post(new GuestHangupEvent());
            if (currentLive.isSecret1v1()) {
                finish();
            }
        } else {
            ToastUtils.showShortText(apiResponse.getLocalizedMessage());
        }
    }

    /**
     * Cancels this user's guest request without feedback while guestJoined is set; both outcomes
     * are ignored.
     */
    private void loadGuestList() {
        if (guestJoined) {
            guestLiveViewModel.cancelGuestSilently(currentLiveId()).enqueue(new ResultCallback<ApiResponse<GuestList>>() {
                @Override
                public void onSucceed(ApiResponse<GuestList> apiResponse) {
                }

                @Override
                public void onFailed(String message) {
                }
            });
        }
    }

    private void leaveGuestLive() {
        showLoading();
        guestLiveViewModel.hangupGuest(currentLiveId()).observe(this, this::onHangupResult);
    }

    /**
     * Pages in when a one-anchor list sits at index 0, or when an upward swipe lands exactly five
     * from the end. With 15 anchors, landing on index 10 qualifies. The offset is ++pageIndex *
     * pageSize, so 0 and then 15.
     */
    private void loadMoreAnchors() {
        if (anchorList == null) {
            return;
        }
        if (((anchorList.size() == 1 && currentIndex == 0) || (anchorList.size() - 5 == currentIndex && enterType == 42)) && (loadState != 32 && loadState != 31)) {
            loadState = 31;
            switch (listType) {
                case 21:
                case 26:
                    anchorViewModel.loadAnchorsByTag(listCountry, listTag, ++pageIndex * pageSize, pageSize).observe(this, result -> onAnchorsLoaded(result));
                    break;
                case 22:
                    anchorViewModel.loadHotAnchors(++pageIndex * pageSize, pageSize).observe(this, result -> onAnchorsLoaded(result));
                    break;
                case 23:
                    anchorViewModel.loadFollowedAnchors(++pageIndex * pageSize, pageSize).observe(this, result -> onAnchorsLoaded(result));
                    break;
                case 24:
                    anchorViewModel.loadNewAnchors(++pageIndex * pageSize, pageSize).observe(this, result -> onAnchorsLoaded(result));
                    break;
                case 25:
                    anchorViewModel.loadTopAnchors(++pageIndex * pageSize, pageSize).observe(this, result -> onAnchorsLoaded(result));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A 1v1 room stops paging and sliding whatever the reply. Hot-list data wraps its anchors, and
     * other replies are the list itself.
     */
    private void onAnchorsLoaded(ApiResponse result) {
        if (currentLive.isSecret1v1()) {
            loadState = 32;
            slideEnabled = false;
            mSlideLsv.setDownEnabled(false);
            mSlideLsv.setUpEnabled(false);
            return;
        }
        if (result.isSuccess()) {
            List anchors;
            if (result.getData() instanceof LiveHotData) {
                anchors = ((LiveHotData) result.getData()).getAnchors();
            } else {
                anchors = (List) result.getData();
            }
            if (anchors == null || anchors.isEmpty()) {
                loadState = 32;
                return;
            }
            // A page shorter than pageSize (15) is the last one, so loadState stays at 32 after
            // this merge.
            if (anchors.size() < pageSize) {
                loadState = 32;
            }
            // Anchors already in the ring are removed through LiveUtils before the page is
            // appended.
            LiveUtils.removeAnchorsIn(anchorList, anchors);
            anchorList.addAll(anchors);
            refreshSlideState();
            if (loadState != 32) {
                loadState = 0;
            }
        } else {
            // A failed page rolls pageIndex back so the same offset is asked for next time.
            loadState = 0;
            pageIndex--;
        }
    }

    /**
     * The beauty controller is built on a worker thread, and RTC setup is posted back to the UI
     * thread once it exists.
     */
    private void startCaptureAsync() {
        ThreadUtils.getInstance().execute(this::startCapture);
    }

    private void startCapture() {
        int cameraId = CurrentUser.getCameraId();
        beautyController = new FaceBeautyController(getApplicationContext(), cameraId, null, this);
        beautyController.setMode(1);
        beautyController.loadBeautyConfig();
        runOnUiThread(this::initRtcAndLayout);
    }

    private void initRtcAndLayout() {
        initRtcSession();
        updateRtcRole();
    }

    /**
     * A new capturer is created when none exists, and an existing back-facing one is flipped. The
     * capturer then becomes the engine's video source.
     */
    private void ensureCameraCapturer() {
        if (cameraCapturer == null) {
            cameraCapturer = createCameraCapturer();
        } else if (cameraCapturer.getCameraId() == Camera.CameraInfo.CAMERA_FACING_BACK) {
            cameraCapturer.switchCamera();
        }
        rtcSession.setVideoSource(cameraCapturer);
    }

    /**
     * Captures at 640x480. Each frame passes through the beauty filter when it exists, otherwise
     * the original texture is returned.
     */
    private TextureCapturer createCameraCapturer() {
        TextureCapturer capturer = new TextureCapturer(this, 640, 480);
        capturer.setListener(new TextureCapturer.CapturerListener() {
            @Override
            public int onFrame(int texture, byte[] buffer, int width, int height) {
                return beautyController != null ? beautyController.processBuffer(buffer, texture, width, height) : texture;
            }

            @Override
            public void onCapturerStarted() {
                beautyController.setMode(1);
                beautyController.pause();
            }

            @Override
            public void onCapturerStopped() {
                Logger2.logDebug("live", "onCapturerStopped");
                beautyController.resume();
            }

            @Override
            public void onCapturerResized(int width, int height) {
                beautyController.setPreviewSize(width, height);
            }
        });
        return capturer;
    }

    /**
     * Attaches the local surface to the guest view only with video on. In every case it becomes
     * the local renderer and preview target.
     */
    private void bindGuestSurface() {
        if (guestVideoOn) {
            getGuestLiveView().setGuestSurfaceView(guestSurfaceView);
        }
        rtcSession.setLocalVideoRenderer(guestSurfaceView);
        rtcSession.setupLocalView(localUid, guestSurfaceView);
        rtcSession.startPreview();
    }

    /**
     * Built once and shares the capturer's EGL context, so the capturer must exist first. It is
     * drawn above other surfaces.
     */
    private void createGuestSurface() {
        if (guestSurfaceView == null) {
            guestSurfaceView = new AgoraSurfaceView(this);
            guestSurfaceView.init(cameraCapturer.getEglContext());
            guestSurfaceView.setBufferType(MediaIO.BufferType.BYTE_ARRAY);
            guestSurfaceView.setPixelFormat(MediaIO.PixelFormat.TEXTURE_2D);
            guestSurfaceView.setZOrderOnTop(true);
            guestSurfaceView.setZOrderMediaOverlay(true);
        }
    }

    /**
     * Needs a selected gift and an anchor. The gift goes to the current anchor in the current
     * live, and fullCombo is passed back to onGiftSent.
     */
    private void sendGift(final long fullCombo) {
        if (selectedGift == null || currentAnchor == null) {
            return;
        }
        long liveId = currentAnchor.getLive().getLiveId();
        long targetUid = currentAnchor.getUserBase().getUid();
        giftViewModel.sendGift(selectedGift.getGid(), liveId, targetUid, selectedGift.getLoopId(), fullCombo, selectedGift.getGIftType()).observe(this, result -> onGiftSent(fullCombo, result));
    }

    /**
     * Engine callbacks arrive off the UI thread, so each one hops through runOnUiThread.
     */
    @Override
    public void onUserJoined(int uid) {
        runOnUiThread(() -> onGuestUidChanged(uid));
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        runOnUiThread(() -> onHostOffline());
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid) {
        runOnUiThread(() -> onGuestJoined(uid));
    }

    /**
     * Records the uid the engine assigned, disables sliding for the duration of the seat, and
     * reports the join.
     */
    private void onGuestJoined(int uid) {
        localUid = uid;
        guestUids.put(uid, uid);
        resetSlideEnabled();
        EventBus.getDefault().post(new FirebaseEventRecorder(currentLive.isSecret1v1()));
    }

    @Override
    public void onBundleLoadComplete(int count) {
        // A bundle load reporting 0 joins the channel, only for a guest seat in a public room.
        if (rtcSession != null && inLive && !currentLive.isSecret1v1() && count == 0) {
            joinRtcChannel();
        }
    }

    /**
     * The first remote frame is treated like the player's render start, hiding the loading view
     * and the cover.
     */
    @Override
    public void onFirstRemoteVideoFrame() {
        runOnUiThread(() -> onRenderingStartCompat());
    }

    private void onRenderingStartCompat() {
        onVideoRenderingStartEvent(null);
    }

    /**
     * Channel join stores the local uid, so the first remote uid that arrives while fewer than two
     * are recorded becomes anchorUid. With local 5 and then remote 9, 9 is adopted; a later 12 is
     * not. Only anchorUid gets a surface.
     */
    private void onGuestUidChanged(int uid) {
        if (guestUids.size() < 2) {
            anchorUid = uid;
            guestUids.put(uid, uid);
        }
        if (uid == anchorUid) {
            showAnchorSurface();
        }
    }

    /**
     * Creates a fresh renderer view each time and binds the anchorUid stream to it inside the
     * guest view.
     */
    private void showAnchorSurface() {
        if (rtcSession != null) {
            SurfaceView surfaceView = rtcSession.createRendererView(this);
            getGuestLiveView().setVisibility(View.VISIBLE);
            getGuestLiveView().setAnchorSurfaceView(surfaceView);
            rtcSession.setupRemoteView(anchorUid, surfaceView);
        }
    }

    /**
     * Stops and clears the SVGA only while it is animating; the view is hidden either way.
     */
    private void hideGuideView() {
        mGuideSiv.setVisibility(View.GONE);
        if (mGuideSiv.isAnimating()) {
            mGuideSiv.stopAnimation(true);
            mGuideSiv.clear();
        }
    }

}
