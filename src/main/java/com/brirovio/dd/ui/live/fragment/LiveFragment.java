package com.brirovio.dd.ui.live.fragment;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.TextDelegate;
import com.brirovio.app.util.AppUtil;
import com.brirovio.app.util.ClickUtil;
import com.brirovio.app.util.ClipboardUtil;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.FragmentUtils;
import com.brirovio.app.util.LifecycleSafeTask;
import com.brirovio.app.util.LiveDrawables;
import com.brirovio.app.util.Logger2;
import com.brirovio.app.util.PermissionUtils;
import com.brirovio.app.util.ShareHelper;
import com.brirovio.app.util.StatusBarUtils;
import com.brirovio.app.util.TextFormatUtils;
import com.brirovio.app.util.ThreadUtils;
import com.brirovio.app.util.TimeUtils;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.analytics.AnalyticsTracker;
import com.brirovio.dd.analytics.EventType;
import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.chat.OtherOpenPage;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveBoard;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveCount;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveHello;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveUser;
import com.brirovio.dd.data.im.payload.live.AnchorLevelUp;
import com.brirovio.dd.data.im.payload.live.FreeGiftMsg;
import com.brirovio.dd.data.im.payload.live.LiveAction;
import com.brirovio.dd.data.im.payload.live.LiveAudience;
import com.brirovio.dd.data.im.payload.live.LiveEntry;
import com.brirovio.dd.data.im.payload.live.LiveFollow;
import com.brirovio.dd.data.im.payload.live.LiveGift;
import com.brirovio.dd.data.im.payload.live.LiveH5BannerData;
import com.brirovio.dd.data.im.payload.live.LiveLuckGift;
import com.brirovio.dd.data.im.payload.live.LiveNobleUpgrade;
import com.brirovio.dd.data.im.payload.live.LiveNotification;
import com.brirovio.dd.data.im.payload.live.LiveOnoff;
import com.brirovio.dd.data.im.payload.live.LivePopPage;
import com.brirovio.dd.data.im.payload.live.LiveRecommendCard;
import com.brirovio.dd.data.im.payload.live.LiveRedPackNotify;
import com.brirovio.dd.data.im.payload.live.LiveRoulette;
import com.brirovio.dd.data.im.payload.live.LiveSimpleUser;
import com.brirovio.dd.data.im.payload.live.LiveStatistics;
import com.brirovio.dd.data.im.payload.live.LiveSuperLuck;
import com.brirovio.dd.data.im.payload.live.LiveText;
import com.brirovio.dd.data.im.payload.live.LiveTransSecretLive;
import com.brirovio.dd.data.im.payload.live.LiveTreasureChest;
import com.brirovio.dd.data.im.payload.live.LiveTrumpet;
import com.brirovio.dd.data.im.payload.live.LiveUser;
import com.brirovio.dd.data.im.payload.live.LiveWish;
import com.brirovio.dd.data.im.payload.live.PathGift;
import com.brirovio.dd.data.im.payload.live.UseFreeGift;
import com.brirovio.dd.data.im.payload.pk.PkBoard;
import com.brirovio.dd.data.im.payload.pk.PkCountdown;
import com.brirovio.dd.data.im.payload.pk.PkInvitation;
import com.brirovio.dd.data.im.payload.pk.PkResult;
import com.brirovio.dd.data.im.payload.pk.PkUser;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.AppConfs;
import com.brirovio.dd.data.model.AppRedPointCount;
import com.brirovio.dd.data.model.AtUser;
import com.brirovio.dd.data.model.BulletScreen;
import com.brirovio.dd.data.model.FreeGift;
import com.brirovio.dd.data.model.GuestList;
import com.brirovio.dd.data.model.GiftCombo;
import com.brirovio.dd.data.model.IMState;
import com.brirovio.dd.data.model.Live;
import com.brirovio.dd.data.model.LiveDetail;
import com.brirovio.dd.data.model.LiveEntryData;
import com.brirovio.dd.data.model.LiveFull;
import com.brirovio.dd.data.model.LiveOnData;
import com.brirovio.dd.data.model.LiveRoomType;
import com.brirovio.dd.data.model.LiveState;
import com.brirovio.dd.data.model.LogoutInfo;
import com.brirovio.dd.data.model.PkData;
import com.brirovio.dd.data.model.PkGrade;
import com.brirovio.dd.data.model.RedPackInfo;
import com.brirovio.dd.data.model.RedPackList;
import com.brirovio.dd.data.model.Relation;
import com.brirovio.dd.data.model.RpRain;
import com.brirovio.dd.data.model.ShareInfo;
import com.brirovio.dd.data.model.TurntableValid;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.model.UserInfo;
import com.brirovio.dd.data.model.manager.IMStateLiveData;
import com.brirovio.dd.data.model.manager.LiveStateLiveData;
import com.brirovio.dd.data.model.manager.NotificationOpenRemindManager;
import com.brirovio.dd.data.model.manager.TaskCenterCountLiveData;
import com.brirovio.dd.data.model.manager.UnreadCountLiveData;
import com.brirovio.dd.data.model.manager.UrlManager;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.model.manager.VibratorManager;
import com.brirovio.dd.data.repository.AppConfsRepo;
import com.brirovio.dd.data.repository.LiveInputRepo;
import com.brirovio.dd.data.repository.NewFunRepo;
import com.brirovio.dd.data.repository.PkRepo;
import com.brirovio.dd.data.repository.TurntableRepo;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.resource.ResultCode;
import com.brirovio.dd.dispatch.payload.PayloadDispatcher;
import com.brirovio.dd.event.BubbleFetchFailedEvent;
import com.brirovio.dd.event.CameraMirrorEvent;
import com.brirovio.dd.event.FirstChargeStateEvent;
import com.brirovio.dd.event.FollowAnchorEvent;
import com.brirovio.dd.event.FollowEvent;
import com.brirovio.dd.event.FreeGiftEvent;
import com.brirovio.dd.event.GiftPanelEvent;
import com.brirovio.dd.event.GuestAcceptedEvent;
import com.brirovio.dd.event.GuestHangupEvent;
import com.brirovio.dd.event.GuestVideoEvent;
import com.brirovio.dd.event.JumpGiftsEvent;
import com.brirovio.dd.event.LiveOnoffEvent;
import com.brirovio.dd.event.LiveRefreshEvent;
import com.brirovio.dd.event.LiveSettingHelper;
import com.brirovio.dd.event.LiveTrumpEvent;
import com.brirovio.dd.event.NotInterestedEvent;
import com.brirovio.dd.event.PkBeginEvent;
import com.brirovio.dd.event.PkCancelEvent;
import com.brirovio.dd.event.PkMatchFailedEvent;
import com.brirovio.dd.event.PkMatchStartEvent;
import com.brirovio.dd.event.PkMatchSuccessEvent;
import com.brirovio.dd.event.PkOpponentFollowEvent;
import com.brirovio.dd.event.PkStateEvent;
import com.brirovio.dd.event.QuitPkEvent;
import com.brirovio.dd.event.RtcConfigEvent;
import com.brirovio.dd.event.SelfJoinedEvent;
import com.brirovio.dd.event.SelfLiveGiftEvent;
import com.brirovio.dd.event.ShareStatusEvent;
import com.brirovio.dd.event.ToggleModelEvent;
import com.brirovio.dd.guestlive.listener.PayloadListener;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.loader.SquareCornerImageLoaderAlt;
import com.brirovio.dd.net.core.ResultCallback;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.listener.NameMaskHelper;
import com.brirovio.dd.ui.live.activity.LivePlayActivity;
import com.brirovio.dd.ui.live.activity.LivePushActivity;
import com.brirovio.dd.ui.live.activity.rp.RedPackageRainActivity;
import com.brirovio.dd.ui.live.activity.turntable.TurntableActivity;
import com.brirovio.dd.ui.live.adapter.SimpleAudienceAdapter;
import com.brirovio.dd.ui.live.adapter.pub.PubAdapter;
import com.brirovio.dd.ui.live.dialog.ActiveSettingDialog;
import com.brirovio.dd.ui.live.dialog.AnchorMoreDialog;
import com.brirovio.dd.ui.live.dialog.AudienceDialog;
import com.brirovio.dd.ui.live.dialog.BeautySettingDialog;
import com.brirovio.dd.ui.live.dialog.EffectSettingDialog;
import com.brirovio.dd.ui.live.dialog.FreeGiftRankDialog;
import com.brirovio.dd.ui.live.dialog.GamePanelDialog;
import com.brirovio.dd.ui.live.dialog.GuestLiveDialog;
import com.brirovio.dd.ui.live.dialog.GuestLiveUserDialog;
import com.brirovio.dd.ui.live.dialog.HourRankDialog;
import com.brirovio.dd.ui.live.dialog.ItemsDialog;
import com.brirovio.dd.ui.live.dialog.Live1v1Dialog;
import com.brirovio.dd.ui.live.dialog.LiveInputDialog;
import com.brirovio.dd.ui.live.dialog.LiveMoreDialog;
import com.brirovio.dd.ui.live.dialog.LiveMoreOperateDialog;
import com.brirovio.dd.ui.live.dialog.LiveRoomTypeDialog;
import com.brirovio.dd.ui.live.dialog.PkDialog;
import com.brirovio.dd.ui.live.dialog.PkInviteDialog;
import com.brirovio.dd.ui.live.dialog.PkInvitedDialog;
import com.brirovio.dd.ui.live.dialog.PkMatchDialog;
import com.brirovio.dd.ui.live.dialog.PkProcessDialog;
import com.brirovio.dd.ui.live.dialog.ProfileDialog;
import com.brirovio.dd.ui.live.dialog.RankHotDialog;
import com.brirovio.dd.ui.live.dialog.ReportDialog;
import com.brirovio.dd.ui.live.dialog.SecretLiveChangeDialog;
import com.brirovio.dd.ui.live.dialog.SecretLiveDataDialog;
import com.brirovio.dd.ui.live.dialog.ShareCodeDialog;
import com.brirovio.dd.ui.live.dialog.ShareDialog;
import com.brirovio.dd.ui.live.dialog.SuperLuckDialog;
import com.brirovio.dd.ui.live.dialog.WishPoolAnchorGiftDialog;
import com.brirovio.dd.ui.live.dialog.WishPoolEditDialog;
import com.brirovio.dd.ui.live.dialog.WishPoolUserGiftDialog;
import com.brirovio.dd.ui.live.dialog.rp.GiveRedPackDialog;
import com.brirovio.dd.ui.live.dialog.rp.RedPackDialog;
import com.brirovio.dd.ui.live.dialog.rp.RedPackRainTipDialog;
import com.brirovio.dd.ui.login.activity.LoginActivity;
import com.brirovio.dd.ui.me.anchorlevel.activity.AnchorLevelActivity;
import com.brirovio.dd.ui.me.anchorlevel.dialog.SetLiveIdDialog;
import com.brirovio.dd.ui.me.dressup.activity.DressUpBackpackActivity;
import com.brirovio.dd.ui.me.noble.activity.NobleActivity;
import com.brirovio.dd.ui.me.vip.VipActivity;
import com.brirovio.dd.ui.msg.dialog.FollowRemindDialog;
import com.brirovio.dd.ui.msg.dialog.MsgDialog;
import com.brirovio.dd.ui.webview.WebViewDialog;
import com.brirovio.dd.ui.webview.WebViewPool;
import com.brirovio.dd.ui.widget.AnchorUpgradeView;
import com.brirovio.dd.ui.widget.CommListDialog;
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
import com.brirovio.dd.ui.widget.pub.PubTextView;
import com.brirovio.dd.ui.widget.pub.PubView;
import com.brirovio.dd.ui.widget.rewardlayout.RewardLayout;
import com.brirovio.dd.ui.widget.rewardlayout.anim.RewardAnimations;
import com.brirovio.dd.ui.widget.risenum.NumberTextView;
import com.brirovio.dd.vm.GuestLiveViewModel;
import com.brirovio.dd.vm.LiveItemsViewModel;
import com.brirovio.dd.vm.LiveViewModel;
import com.brirovio.dd.vm.PkViewModel;
import com.brirovio.dd.vm.RedPackViewModel;
import com.brirovio.dd.vm.RelationViewModel;
import com.brirovio.dd.vm.TurntableViewModel;
import com.brirovio.dd.vm.UserViewModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dream.like.lite.R;
import com.youth.banner.Banner;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements PayloadListener so PayloadDispatcher can call its on* handlers. The listener is added
 * in afterViewCreated and removed in onDestroyView, then again in onDetach. Handlers that touch
 * bound views either run inside a LifecycleSafeTask or first check isDetached() and getView().
 */
public class LiveFragment extends BaseFragment implements PayloadListener {
    private Unbinder unbinder;

    /**
     * Delay between avatar frames on the PK button while matching. cycleAvatar reposts
     * MSG_PK_AVATAR this long after each frame, so a four-avatar list loops every 4000 ms.
     */
    private static final long NEXT_AVATAR_INTERVAL_MILLIS = 1000L;
    /**
     * Step of the recommend-card countdown. Each tick of updateRecommendCountdown subtracts this
     * from recommendCountdownMillis and reposts itself after the same delay, so the label changes
     * once a second.
     */
    private static final long RECOMMEND_COUNTDOWN_INTERVAL_MILLIS = 1000L;

    /**
     * These codes share their values with MessageHandler's WHAT_* constants (6 first charge, 1
     * gift tip, 3 follow remind, 4 VIP tip, 2 text tip, 7 wish tip, 8 countdown). A message sent
     * or removed under either name reaches the same case in handleMessage.
     */
    private static final int MSG_FIRST_CHARGE_TIPS = 6;
    private static final int MSG_GIFT_TIPS = 1;
    private static final int MSG_FOLLOW_REMIND = 3;
    private static final int MSG_OPEN_VIP_TIPS = 4;
    private static final int MSG_TEXT_TIPS = 2;
    private static final int MSG_NEXT_WISH_TIPS = 7;
    private static final int MSG_RECOMMEND_COUNTDOWN = 8;

    /**
     * Same value as MessageHandler.WHAT_CYCLE_AVATAR. cycleAvatar schedules itself under this
     * code, and clearPkState removes it under the other name to stop the loop.
     */
    private static final int MSG_PK_AVATAR = 10086;

    /**
     * Holds the panel last created by showGiftDialog2. A new instance is built each time the panel
     * opens, and showGiftDialog2 refuses to open while a GiftDialog2 is already in the child
     * fragment manager.
     */
    private GiftDialog2 giftDialog;
    /**
     * True while a guest user is on the guest-live board. It is set by onGuestLiveBoard and
     * onGuestLiveAccept, and cleared when the board empties and by updateAnchor. While it is set,
     * refreshPkState shows the PK-unsupported dialog, onPkInvited ignores invitations, and
     * hangupGuestLive is allowed to run.
     */
    private boolean canRequestGuestLive;
    /**
     * Scoped to this fragment through ViewModelProviders in initViewModels. liveViewModel is a
     * different instance from the activity-scoped LiveViewModel that delivers live-on and entry
     * data.
     */
    private LiveViewModel liveViewModel;
    private GuestLiveViewModel guestLiveViewModel;
    private PkViewModel pkViewModel;
    private RelationViewModel relationViewModel;
    private LiveItemsViewModel liveItemsViewModel;
    private RedPackViewModel redPackViewModel;
    private TurntableViewModel turntableViewModel;

    /**
     * Bound by ButterKnife in afterViewCreated. mRootCl is the slide view of the clear-screen
     * layout and carries the long press that opens the operate menu.
     */
    @BindView(R.id.live_cl_root)
    ConstraintLayout mRootCl;
    @BindView(R.id.live_top_space)
    Space mTopSpace;
    @BindView(R.id.live_ll_user)
    LinearLayoutCompat mUserLl;

    @BindView(R.id.live_iv_avatar)
    AppCompatImageView mAvatarIv;
    @BindView(R.id.siv_headwear)
    MainAvatarView mSivHeadwear;
    @BindView(R.id.live_tv_username)
    AppCompatTextView mUsernameTv;
    @BindView(R.id.live_tv_label)
    AppCompatTextView mLabelTv;
    @BindView(R.id.live_iv_follow)
    AppCompatImageView mFollowIv;
    @BindView(R.id.room_id_tv)
    GradientTextView mRoomIdTv;
    @BindView(R.id.live_rec_card_lrcv)
    LiveRecCardView mRecCardView;
    @BindView(R.id.live_event_tag)
    LiveTagView mLiveEventTagView;
    /**
     * The public chat list. Tips, entries, gifts, follows and system text are appended with
     * addPayload, and updatePubLayout and onPubHeightChange recalculate its height, right margin
     * and bottom margin.
     */
    @BindView(R.id.live_rv_pub)
    PubView mPubPv;
    /**
     * Reconnect banner; updateReconnectView picks its text, background and visibility from the IM
     * and stream states.
     */
    @BindView(R.id.live_tv_reconnect)
    AppCompatTextView mReconnectTv;
    @BindView(R.id.live_iv_data)
    AppCompatImageView mLiveIvData;
    @BindView(R.id.live_iv_room_type)
    AppCompatImageView mLiveIvRoomType;

    @BindView(R.id.live_iv_guestlive)
    AppCompatImageView mGuestLiveIv;
    @BindView(R.id.live_iv_pk)
    AppCompatImageView mPkIv;
    @BindView(R.id.live_iv_unread_count)
    AppCompatImageView mUnreadCountIv;
    /**
     * Dot on the More button. updateUnreadCount shows it for a positive combined count of unread
     * messages and task-center items, but only in rooms that have an anchor.
     */
    @BindView(R.id.live_iv_more_unread_count)
    ImageView mMoreUnreadCountIv;
    @BindView(R.id.live_fl_pk)
    FrameLayout mFlPk;
    /**
     * Ring around the PK button. It repeats forever while matching, runs once while waiting for an
     * invitation answer (PkStateEvent WAIT), and is hidden whenever clearPkState runs.
     */
    @BindView(R.id.pk_progress)
    PkInviteProgressView mPkProgress;
    @BindView(R.id.live_iv_1v1_invite)
    ImageView m1v1InviteIv;
    @BindView(R.id.live_iv_1v1_model_change)
    ImageView m1v1ModelChangeIv;

    /**
     * Recommend-card countdown label, driven by startRecommendCountdown and
     * updateRecommendCountdown. It hides when the count runs out and in hidden rooms.
     */
    @BindView(R.id.live_tv_recommend_card)
    AppCompatTextView mRecommendCardTv;
    @BindView(R.id.live_iv_pre_avatar)
    AppCompatImageView mPreAvatarIv;
    @BindView(R.id.ll_pre_live)
    LinearLayoutCompat mPreLiveLl;

    @BindView(R.id.live_rv_audience)
    RecyclerView mAudienceRv;

    @BindView(R.id.live_tv_audience)
    AppCompatTextView mAudienceTv;
    @BindView(R.id.live_iv_lock)
    AppCompatImageView mLockIv;
    @BindView(R.id.live_tv_rank_hot)
    AppCompatTextView mHotTv;
    @BindView(R.id.live_ll_operate)
    LinearLayoutCompat mOperaterLlc;

    @BindView(R.id.ll_game_container)
    LinearLayoutCompat mLlGameContainer;

    @BindView(R.id.live_game_banner)
    Banner mGameRv;

    @BindView(R.id.live_iv_gift)
    LottieAnimationView mGiftIv;

    @BindView(R.id.live_fl_game_container)
    FrameLayout mLiveGameContainer;
    @BindView(R.id.live_fl_chat)
    FrameLayout mChatFl;
    @BindView(R.id.live_web_banner_container)
    FrameLayout mBannerFl;
    @BindView(R.id.live_fl_guestlive)
    FrameLayout mGuestLiveFl;
    @BindView(R.id.live_fl_more)
    FrameLayout mMoreFl;

    @BindView(R.id.live_iv_say)
    TextView mSayTv;

    @BindView(R.id.live_tv_rank_freegift)
    AppCompatTextView mFreeGiftRankTv;

    @BindView(R.id.live_iv_rank_freegift)
    AppCompatImageView mFreeGiftRankIv;

    @BindView(R.id.live_tv_rank_hour)
    AppCompatTextView mHourRankTv;

    @BindView(R.id.live_tv_guestlive_count)
    AppCompatTextView mGuestLiveCountTv;

    @BindView(R.id.free_gift_combo_view)
    FreeGiftComboView mFreeGiftComboView;

    @BindView(R.id.live_iv_first_charge)
    AppCompatImageView mFirstChargeIv;

    @BindView(R.id.live_iv_turntable)
    AppCompatImageView mIvTurntable;

    @BindView(R.id.live_iv_setting)
    ImageView mLiveSettingIv;

    @BindView(R.id.live_new_event_view)
    LiveNewEventView mLiveNewEventView;

    @BindView(R.id.live_iv_redpack)
    ImageView mRedPackEntranceIv;

    @BindView(R.id.live_redpack_view)
    RedPackView mLiveRedPackView;

    @BindView(R.id.live_rp_rain_cd_view)
    RedPackRainLiveCdView mRedPackRainLiveCdView;

    @BindView(R.id.live_tv_more_unread_count)
    TextView mMoreUnreadCountTv;

    /**
     * Free-gift entry. Its on-screen x position sets the left margin of mFreeGiftComboView, and
     * refreshLiveView initialises the combo only while this view is visible.
     */
    @BindView(R.id.live_fl_free_gift)
    View mFreeGiftView;

    @BindView(R.id.live_treasure_view)
    TreasureChestView mLiveTreasureView;

    /**
     * Clear-screen container; initFreeGiftCombo does nothing while its opened flag is set.
     */
    @BindView(R.id.live_csl_root)
    ClearScreenLayout mCLearScreenLayout;

    @BindView(R.id.live_wish)
    LiveWishView mLiveWishView;

    /**
     * Reward barrage for gift combos, fed by showGiftReward and drawn by GiftBarrageAdapter.
     * onDestroyView releases it, removes it from its parent and nulls the field, which is why
     * onStart and onStop check it for null.
     */
    @BindView(R.id.live_rd_gift)
    RewardLayout mGiftRd;

    /**
     * Flipper around the gift button. It flips only while the first-charge offer is active
     * (updateFirstChargeView); otherwise it is stopped on its first child.
     */
    @BindView(R.id.live_vf_gift)
    ViewFlipper mGiftVf;

    @BindView(R.id.live_vf_rank_hour)
    ViewFlipper mVfRank;

    @BindView(R.id.live_super_luck_view)
    SuperLuckView mSuperLuckView;

    @BindView(R.id.live_small_notification_view)
    LiveNotificationSmallView mSmallNotificationView;

    @BindView(R.id.fireworks_view)
    FireworksView mFireworksView;

    /**
     * Built in initSoundPool with a single stream, so starting a new sound replaces the one
     * playing; released in onDestroyView.
     */
    private SoundPool soundPool;
    /**
     * Last stream id started for each barrage position. stopSound uses it to silence one row's
     * sound, and stopAllSounds walks every value on onStop.
     */
    private Map<Integer, Integer> soundIds;
    /**
     * Sample id of the diamonds sound, loaded once in initSoundPool and used by every play.
     */
    private int soundId;
    /**
     * Latest audience total, taken from the room's entry data or from an onAudience payload. It is
     * shown compactly in mAudienceTv and passed to AudienceDialog.
     */
    private long audienceCount;

    private boolean isMicBottom = false;
    private AnchorUpgradeView anchorUpgradeView;
    /**
     * Opponent carried by the WAIT state of PkStateEvent. Its avatar is drawn on the PK button,
     * and showPkInviteDialog reopens the invite dialog for it.
     */
    private PkUser pkUser;
    /**
     * Inflated from its ViewStub on the first PK by initPkBoardView and null until then. Code that
     * runs once inPk is set, or that uses the PK-style pub layout, assumes it exists.
     */
    private PkBoardView pkBoardView;
    /**
     * Created in initData before any code posts to it. updateAnchor and onDestroyView drop all of
     * its pending messages.
     */
    private MessageHandler handler;
    /**
     * Gate for the one-off refreshLive call from onText in a public own room. refreshLive sets it,
     * and updateBottomBar clears it on each redraw so the next text message can run refreshLive
     * again.
     */
    private boolean isFreeGiftShown;
    private SimpleAudienceAdapter audienceAdapter;
    /**
     * Live entry data.
     */
    private LiveEntryData liveEntryData;
    /**
     * Inflated once by showGuideView; once it is non-null the guide is never inflated again.
     */
    private LiveGuideView guideView;
    /**
     * First guest on the guest-live board. updateGuest rebinds the guest window when its uid or
     * video flag changes, and updateReconnectView compares it with the signed-in user.
     */
    private GuestLiveUser guestLiveUser;
    /**
     * Inflated lazily by initGuestView and null until the first guest session, so callers either
     * check it or run after showGuestLive.
     */
    GuestView guestView;
    LiveEntryAnim liveEntryAnim;
    /**
     * inPk runs from onPkStart until the PK ends and gates the PK countdown and result payloads.
     * isGuestMicOn is set when a PK board is shown and cleared when the PK process dialog is
     * dismissed or the anchor changes. isConnected mirrors the IM connection and starts as true.
     */
    private boolean inPk, isGuestMicOn, isConnected = true;

    /**
     * Anchor.
     */
    private Anchor anchor;
    /**
     * Stream state from LiveStateLiveData, stored through setLiveState. It starts as
     * CONNECT_SUCCEED, and updateReconnectView turns it into the reconnect banner or into the
     * guest window's connection tips.
     */
    private LiveState liveState = LiveState.CONNECT_SUCCEED;
    /**
     * PK flow state. onStartMatch sets MATCHING, PkStateEvent can set WAIT or LOOP, onPkStart sets
     * PROCESS, a result sets SUMMARY, and a cancel or rejection returns to LOOP or IDLE depending
     * on isGuestMicOn. refreshPkState opens the dialog that matches the current state.
     */
    private PkData.State pkState = PkData.State.IDLE;
    /**
     * Host activity captured in initArguments. initViewModels and initSoundPool need it, so
     * initArguments runs first in initData.
     */
    private FragmentActivity activity;
    /**
     * checkSelfEntry lets the signed-in user's first entry payload through and suppresses later
     * ones; resetLiveRoomUi clears it for the next room.
     */
    private boolean selfEntrySeen = false;
    /**
     * isHot shows the hot counter. entryLoaded makes onEntryLoaded run once per anchor. followed
     * is the viewer's follow state. isLoading lets handleRedPackRain fill the red-pack list and
     * entrance. giftIncrLimit skips combo progress resets. isLuckyGiftShown gates super-luck
     * payloads. isPkShown is the PK button's visibility in public own rooms.
     */
    private boolean isHot, entryLoaded, followed, isLoading, giftIncrLimit, isLuckyGiftShown, isPkShown;
    /**
     * Turned off while the gift panel shows a path gift and back on when it hides; onPrizeGift
     * binds prize data only while it is true.
     */
    private boolean isSuperLuckEnabled = true;
    LiveNotifyView liveNotifyView;
    private LiveSuperLuckNotifyView superLuckNotifyView;
    /**
     * Game banners from the entry data. Index i of this list matches image i given to mGameRv, and
     * removeCurrentBanner removes the closed banner from it.
     */
    private List<com.brirovio.dd.data.model.Banner> bannerList;
    /**
     * Notification-permission prompt, built once by showNotificationDialog and reused afterwards.
     */
    private ConfirmDialog confirmDialog;
    /**
     * Counts free-gift fetches. onFreeGiftResult retries a failed fetch while the count is at most
     * 5, then clears it.
     */
    private int freeGiftMissCount = 0;
    /**
     * Latest board from onPkBegin or onPkBoard. Its opponent decides which invitations pass
     * isInvitationFromOpponent and which id showPkProcessDialog passes on.
     */
    private PkBoard pkBoard;
    /**
     * Flag from PkMatchStartEvent.isHeart, passed to every invitePkByBac request of the match and
     * to PkMatchDialog.
     */
    private boolean isMatchingPk;
    /**
     * Inflated lazily by getBigGiftView. onPause, onResume and onDestroyView check it for null
     * because it may never have been inflated.
     */
    BigGiftView bigGiftView;
    /**
     * Position in avatarList of the next avatar shown on the PK button; startPkProgress resets it
     * to 0.
     */
    int avatarIndex;
    /**
     * Number of invitePkByBac requests made in the current match. requestPkData increments it,
     * onStartMatch and resetPkState clear it, and onPkInviteReject retries only while it is below
     * 9.
     */
    private int loopCount = 0;
    /**
     * Milliseconds left on the recommend card. It can go negative on the final tick, which is the
     * tick that hides the label.
     */
    private long recommendCountdownMillis;
    /**
     * One ObjectAnimator per barrage position, created on first use by playScaleAnimation and
     * retargeted after that.
     */
    private ArrayMap<Integer, ObjectAnimator> animatorMap;
    private UserViewModel userViewModel;
    private TurntableRepo turntableRepo;
    /**
     * Avatars cycled on the PK button. It holds avatar URL strings or, when there are no grades,
     * the placeholder drawable id, hence Object; updateAvatars keeps at least three entries.
     */
    private List<Object> avatarList;

    /**
     * Derived from the live's price and passphrase flags in updateRoomType. It stays null until
     * entry data arrives, and showLiveMoreDialog returns early while it is null.
     */
    private LiveRoomType roomType;

    BulletScreenView<BulletScreen> bulletScreenView;

    /**
     * Same value as WHAT_FIRST_CHARGE_ON and MessageHandler.WHAT_FIRST_CHARGE; resetFirstCharge
     * removes the pending auto-open under this name.
     */
    private static final int MEG_FIRST_CHARGE = 6;

    /**
     * Secret 1v1 room: most live overlays stay hidden.
     */
    private boolean hidden;

    /**
     * Code under which updateFirstChargeView schedules the first-charge auto-open; handleMessage
     * treats it as WHAT_FIRST_CHARGE and calls openFirstChargePage.
     */
    private static final int WHAT_FIRST_CHARGE_ON = 6;

    /**
     * 60 * 1000 = 60,000 ms between the first-charge icon appearing and the page opening by
     * itself, provided the remind is still enabled.
     */
    public static final int DELAY_FIRST_CHARGE_TIME = 60 * 1000;
    /**
     * Set by GuestAcceptedEvent and cleared by updateAnchor.
     */
    private boolean guestLiveAccepted;

    // When set, the next PK invitation is ignored once
    private boolean ignoreNextInvite;

    private boolean firstLoad = true;

    private int counter = 0;

    /**
     * Posted by showPreLive with a 30,000 ms delay to hide the preview strip. hidePreLive removes
     * it, so a manual close does not leave it pending.
     */
    private Runnable hidePreviewTask = new Runnable() {
        @Override
        public void run() {
            hidePreLive2();
        }
    };
    private boolean mInGuestLive = false;
    private long mStartTime;

    // Shows the next avatar on the PK button and schedules the following one.
    private void cycleAvatar() {
        // Loads the avatar at avatarIndex into the PK button. avatarList must be non-empty, which
        // updateAvatars guarantees before startPkProgress posts the first frame.
        GlideImageUtils.loadWithPlaceholders(
            getContext(),
            avatarList.get(avatarIndex),
            R.drawable.ic_placeholder_avatar,
            R.drawable.ic_placeholder_avatar,
            mPkIv
        );
        // Wraps to the start after the last entry: with four avatars the indexes run 0, 1, 2, 3,
        // 0. The loop continues until clearPkState removes WHAT_CYCLE_AVATAR.
        if (avatarIndex < avatarList.size() - 1) {
            avatarIndex++;
        } else {
            avatarIndex = 0;
        }
        handler.sendEmptyMessageDelayed(MSG_PK_AVATAR, NEXT_AVATAR_INTERVAL_MILLIS);
    }

    /**
     * Runs the fragment's delayed work on the looper of the thread that created it: tips, the
     * recommend countdown, first-charge opening and PK avatar cycling. It holds the fragment only
     * weakly, so a queued message does not keep the fragment reachable and does nothing once the
     * fragment is collected.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<LiveFragment> fragmentRef;

        /**
         * Each code maps to one fragment method in handleMessage; codes with no case are dropped
         * without effect.
         */
        public static final int WHAT_CYCLE_AVATAR = 10086;
        public static final int WHAT_COUNT_DOWN = 8;
        public static final int WHAT_TIP_SEND_FREE_GIFT = 1;
        public static final int WHAT_TIP_SEND_TEXT = 2;
        public static final int WHAT_TIP_FOLLOW = 3;
        public static final int WHAT_TIP_VIP = 4;
        public static final int WHAT_FIRST_CHARGE = 6;
        public static final int WHAT_TIP_WISH = 7;

        MessageHandler(LiveFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Returns null once the fragment has been garbage collected.
            final LiveFragment fragment = fragmentRef.get();
            if (fragment == null) return;
            switch (msg.what) {
                case WHAT_CYCLE_AVATAR:
                    fragment.cycleAvatar();
                    break;
                case WHAT_COUNT_DOWN:
                    fragment.updateRecommendCountdown();
                    break;
                case WHAT_TIP_SEND_FREE_GIFT:
                    fragment.sendGiftTips();
                    break;
                case WHAT_TIP_SEND_TEXT:
                    fragment.sendTextTips();
                    break;
                case WHAT_TIP_FOLLOW:
                    fragment.showFollowRemindIfNeeded();
                    break;
                case WHAT_TIP_VIP:
                    fragment.sendOpenVipTips();
                    break;
                case WHAT_FIRST_CHARGE:
                    fragment.openFirstChargePage();
                    break;
                case WHAT_TIP_WISH:
                    // msg.obj is the localized tip string that updateWishTip attached.
                    fragment.showWishTips((String) msg.obj);
                    break;
            }
        }
    }


    private void updateOpponentRelation(ApiResponse<UserInfo> response) {
        // A failed call yields no relation, and a missing relation counts as followed. Only a
        // fetched relation whose follow() is false reports the opponent as not followed.
        Relation relation =
            response.isSuccess() ? response.getData().getRelation() : null;
        boolean opponentFollowed = relation == null || relation.follow();
        pkBoardView.setOpponentRelation(opponentFollowed);
    }


    private void onAnchorMoreFirstOption(AnchorMoreDialog dialog, View v) {
        // Closes the anchor menu before opening beauty settings in its place;
        // onAnchorMoreSecondOption does the same for effects.
        dialog.dismissAllowingStateLoss();
        showBeautySettingDialog();
    }

    private void applyLiveOnData(LiveOnData data) {
        // Replaces the entry data wholesale and redraws every entry-driven view. Used for the
        // activity's live-on data and after a room-type or secret-live switch succeeds.
        liveEntryData = data.getEntryData();
        refreshAll();
    }

    private void showFollowRemindIfNeeded() {
        boolean isInputDialog = FragmentUtils.hasFragment(
            getChildFragmentManager(),
            LiveInputDialog.class.getName()
        );
        // The remind dialog shows only when no LiveInputDialog is open and the anchor is not
        // followed. The current followed state is read when MSG_FOLLOW_REMIND fires.
        if (!(isInputDialog
            || followed)) {
            // Casts the host to LivePlayActivity. The message is only scheduled by
            // scheduleFollowPrompt, which requires an anchor.
            FollowRemindDialog.newInstance(((LivePlayActivity) getActivity()).getCurrentAnchor())
                .show(getChildFragmentManager(), "followRemindDialog");
        }
    }

    private void updateRecommendCountdown() {
        // Counts down in one-second steps. With 2500 ms left the label shows at 2500, 1500 and
        // 500; on the tick at -500 it hides and no further tick is posted.
        if (recommendCountdownMillis <= 0L) {
            mRecommendCardTv.setVisibility(View.GONE);
            return;
        }
        mRecommendCardTv.setText(TimeUtils.formatTime(recommendCountdownMillis, "mm:ss"));
        recommendCountdownMillis -= RECOMMEND_COUNTDOWN_INTERVAL_MILLIS;
        handler.sendEmptyMessageDelayed(MSG_RECOMMEND_COUNTDOWN, RECOMMEND_COUNTDOWN_INTERVAL_MILLIS);
    }

    private void setLivePlayActivityFlag() {
        // Only a LivePlayActivity host is told that the preview state ended; other hosts are
        // ignored. Called when a guest session starts or ends.
        FragmentActivity activity = getActivity();
        if (activity instanceof LivePlayActivity) {
            ((LivePlayActivity) activity).onPreviewState(false);
        }
    }

    private void showFreeGiftRankDialog() {
        FreeGiftRankDialog.Companion.newInstance(getCurrentUid()).showDialog(getChildFragmentManager());
    }


    private void applyRoomTypeVisibility() {
        // Sets the controls for a watched room. A hidden room keeps only model change, the gift
        // flipper and chat; other rooms show the free-gift entry, combo, gift flipper and More.
        // The flipper is stopped on its first child here, and updateFirstChargeView, which
        // refreshLiveView runs next, restarts it when the offer is active.
        if (hidden) {
            m1v1ModelChangeIv.setVisibility(View.VISIBLE);
            mGiftVf.setVisibility(View.VISIBLE);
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
            // Public rooms set isLoading so that handleRedPackRain fills the red-pack list.
            if(roomType == LiveRoomType.PUBLIC){
                isLoading = true;
            }
        }
    }

    private void onGuestLiveResponse(ApiResponse<GuestList> response) {
        // Own-room hangup result. Success and F_NOT_FOUND both post GuestHangupEvent, which
        // onHangupEvent turns into resetPkState2; any other code only shows the error.
        dismissLoading();
        if (response.isSuccess() || response.getCode() == ResultCode.F_NOT_FOUND ) {
            EventBus.getDefault().post(new GuestHangupEvent());
        } else {
            ToastUtils.showShortText(response.getLocalizedMessage());
        }
    }

    private void onAnchorMoreSecondOption(AnchorMoreDialog dialog, View v) {
        dialog.dismissAllowingStateLoss();
        showEffectSettingDialog();
    }

    private void setLiveState(LiveState liveState) {
        // With no stored state the new one is only stored; otherwise it is stored and the
        // reconnect banner is redrawn.
        if (this.liveState == null) {
            this.liveState = liveState;
            return;
        }
        this.liveState = liveState;
        updateReconnectView();
    }

    private void showGamePanel() {
        // A single game opens its URL directly, and two or more go through the panel. The caller
        // in onOperationItemClick checks that the list is non-empty first.
        List<com.brirovio.dd.data.model.Banner> gameList = liveEntryData.getGames();
        if (gameList.size() == 1) {
            openWebUrl(gameList.get(0).getJumpUrl());
        } else {
            GamePanelDialog dialog = GamePanelDialog.newInstance((ArrayList) gameList);
            dialog.setItemClickListener((adapter, view, position) -> {
                onGameListItemClick(dialog, adapter, view, position);
            });
            dialog.show(getChildFragmentManager(), "gamePanelDialog");
        }
    }

    private void hangupGuestLive() {
        // Runs only during a guest session. In the own room, hostHangup2 hangs up guestLiveUser by
        // uid; in a watched room, hangupGuest gets only the live id. Both results dismiss the
        // loading shown here.
        if (!canRequestGuestLive) {
            return;
        }
        showLoading();
        if (isAnchorMissing()) {
            if (guestLiveUser == null) {
                dismissLoading();
                return;
            }
            guestLiveViewModel.hostHangup2(getLiveId(), guestLiveUser.getUid())
                    .observe(this, this::onGuestLiveResponse);
        } else {
            guestLiveViewModel.hangupGuest(getLiveId()).observe(this, this::onGuestHangupResult);
        }
    }

    private void openWishPoolDialog() {
        // In the own room, an active wish opens the pool's gift view and no wish opens the editor.
        // In a watched room, the user dialog opens only when a wish is active.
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
                WishPoolUserGiftDialog.Factory
                        .newInstance(getLiveId(), getCurrentUid(), getCurrentName())
                        .show(getChildFragmentManager(), "WishPoolUserGiftDialog");
            }
        }
    }

    private void playScaleAnimation(int key, AppCompatTextView target) {
        // Pops the barrage count to 1.5x and back over 300 ms. The animator for each key is built
        // once and reused. The pivot uses 10% of the width for both axes, so a 200 px wide view
        // scales around (20, 20).
        ObjectAnimator animator = animatorMap.get(key);
        if (animator == null) {
            animator = new ObjectAnimator();
            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.0F, 1.5F, 1.0F);
            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.0F, 1.5F, 1.0F);
            animator.setDuration(300L);
            animator.setValues(pvhX, pvhY);
            animatorMap.put(key, animator);
        }
        target.setPivotX(target.getWidth() * 0.1F);
        target.setPivotY(target.getWidth() * 0.1F);
        animator.setTarget(target);
        animator.start();
    }


    private void onGuestHangupResult(ApiResponse<GuestList> response) {
        // Watched-room hangup result, handled like onGuestLiveResponse: F_NOT_FOUND still ends the
        // guest UI.
        dismissLoading();
        if (response.isSuccess() || response.getCode() == ResultCode.F_NOT_FOUND)  {
            EventBus.getDefault().post(new GuestHangupEvent());
        } else {
            ToastUtils.showShortText(response.getLocalizedMessage());
        }
    }

    private void refreshLiveRoomView() {
        // Without entry data nothing opens. A non-public room shows its data dialog; a public room
        // offers the secret-live change dialog with isEnd false, match status 0 and no auto
        // change.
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
        // Opens the gift panel for this room with -1 as the gift id;
        // showGiftDialog(GiftPanelEvent) passes a specific target and gift instead.
        showGiftDialog2(getLiveId(), getCurrentUid(), -1L);
    }

    private void initAudienceAdapter() {
        // Created in initData before any view exists; initAudienceList attaches it to the
        // RecyclerView once the views are bound.
        audienceAdapter = new SimpleAudienceAdapter();
        audienceAdapter.setOnItemClickListener((adapter, view, position) -> {
            onAudienceItemClick(adapter, view, position);
        });
    }


    private void resetPkState() {
        // Ends a failed match: state back to IDLE with loopCount 0, the ring released, avatar
        // cycling stopped, and PkMatchFailedEvent posted on EventBus.
        pkState = PkData.State.IDLE;
        loopCount = 0;
        mPkProgress.release();
        clearPkState();
        EventBus.getDefault().post(new PkMatchFailedEvent());
    }

    private void showGiftDialog2(long hostId, long userId, long giftId) {
        // Not offered in the own room, and not opened a second time while a GiftDialog2 is already
        // in the child fragment manager.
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


            // A path gift in the panel hides the super-luck view and disables prize binding until
            // onPathGiftHidden restores both.
            @Override
            public void onPathGiftShown() {
                mSuperLuckView.setVisibility(View.GONE);
                isSuperLuckEnabled = false;
            }

            @Override
            public void onPathGiftHidden() {
                mSuperLuckView.setVisibility(View.VISIBLE);
                isSuperLuckEnabled = true;

            }


        });
        giftDialog.setCancelListener(dialog -> {
        });
        // Logged each time the panel opens.
        AnalyticsTracker.getInstance().logFirebaseEvent(EventType.LIVE_LIVEROOM_GIFTPANEL);
    }
    private void initAudienceList() {
        // Horizontal audience row. setHasFixedSize tells RecyclerView that item changes never
        // change its own size.
        mAudienceRv.setLayoutManager(
                new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        );
        mAudienceRv.setHasFixedSize(true);
        mAudienceRv.setAdapter(audienceAdapter);
    }

    private void onAudienceItemClick(BaseQuickAdapter adapter, View view, int position) {
        onAudienceClick(position);
    }


    private void onRoomTypeSwitched(LiveRoomTypeDialog dialog, ApiResponse<LiveOnData> response) {
        // On success, the old room's overlays are cleared first; then the new LiveOnData is
        // applied and posted on EventBus for other subscribers. On failure the dialog stays open
        // and a toast shows the error.
        dismissLoading();
        if (response.isSuccess()) {
            dialog.dismissAllowingStateLoss();
            resetLiveRoomUi();
            LiveOnData data = response.getData();
            applyLiveOnData(data);
            EventBus.getDefault().post(data);
        } else {
            ToastUtils.showShortText(response.getLocalizedMessage());
        }
    }


    private void openNobleCenter() {
        NobleActivity.Companion.start(getContext());
    }

    private void showGiveRedPackDialog() {
        GiveRedPackDialog.Companion.newInstance(getCurrentUid()).showDialog(getChildFragmentManager());
    }

    private void setupScreenClearLayout() {
        // Registers the root layout as the content that slides away when the screen is cleared.
        mCLearScreenLayout.addSlideViews(mRootCl);
    }


    private void reportNotInterested() {
        // The result is handled in onNotInterestedResult, which posts NotInterestedEvent with the
        // current anchor.
        liveViewModel.noInterested2(getCurrentUid()).observe(this, this::onNotInterestedResult);
    }

    private void showGuestLiveDialog() {
        // The own room opens the host-side guest list. A watched room opens the user-side dialog,
        // whose setUserId receives the live id.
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
    private void loadAppConfs() {
        // Read once in initData from cached app confs. isShowHot decides mHotTv's visibility in
        // refreshLiveView, and isShowPrizeGift gates onSuperLuck, onPrizeGift and the barrage
        // super-luck effects.
        AppConfs confs = new AppConfsRepo().getConfs();
        isHot = confs.isShowHot();
        isLuckyGiftShown = confs.isShowPrizeGift();
    }


    private void onFreeGiftLoaded(ApiResponse<FreeGift> response) {
        // Handles the first successful free-gift load. It attaches the combo listener, whose
        // presence initFreeGiftCombo later uses to skip reloading, sets the bag count, and resets
        // progress unless the increment limit is reached.
        if (response.isSuccess()) {
            mFreeGiftComboView.setListener(giftComboListener);
            FreeGift freeGift = response.getData();
            mFreeGiftComboView.setGiftCount(freeGift.getBagCount());
            giftIncrLimit = freeGift.getIncrLimit();
            if (!giftIncrLimit) {
                mFreeGiftComboView.resetProgress();
            }
        }
    }

    /**
     * Connects the combo view to the server. onComboStart fetches a free gift with retries,
     * onGiftSend refreshes the user's free-gift state, and onComboEnd reports the final count to
     * the public-message endpoint and ignores the reply.
     */
    private final FreeGiftComboView.ComboListener giftComboListener =
            new FreeGiftComboView.ComboListener() {

                @Override
                public void onComboStart() {
                    requestFreeGift();
                }

                @Override
                public void onGiftSend() {
                    liveItemsViewModel.fetchUserFreeGift(getCurrentUid())
                            .observe(LiveFragment.this, this::handleGiftResult);
                }

                @Override
                public void onComboEnd(int giftCount) {
                    liveItemsViewModel.sendPubMsg2(getCurrentUid(), giftCount)
                            .observe(LiveFragment.this, response -> {
                            });
                }

                private void handleGiftResult(ApiResponse<FreeGift> response) {
                    if (response.isSuccess()) {
                        FreeGift freeGift = response.getData();
                        giftIncrLimit = freeGift.getIncrLimit();
                        mFreeGiftComboView.updateGift(freeGift);
                    } else {
                        ToastUtils.showShortText(response.getLocalizedMessage());
                    }
                }
            };

    private void requestRoomTypeChange(LiveRoomTypeDialog instance, LiveRoomType type, int period,
                                       String password) {
        // Every non-public type is sent as true together with the password and period. The reply
        // is observed with the dialog as lifecycle owner, so it is dropped if the dialog is gone.
        showLoading();
        liveViewModel.changeRoomType2(getLiveId(), type != LiveRoomType.PUBLIC, password, period, 0)
                .observe(instance, response -> onRoomTypeSwitched(instance, response));
    }

    private void handleNotificationStyle(String url, LiveNotification.Style style) {
        // TIMES_500 and RED_PACK open the URL through handleLiveUrl, SUPER_LUCK opens the gift
        // panel, and any other style does nothing.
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
        ConfirmDialog dialog = ConfirmDialog.newInstance(true);
        dialog.setMessage(getString(R.string.guestlive_unsupported));
        dialog.setShowCancel(false);
        dialog.setOkListener(v -> dialog.dismissAllowingStateLoss());
        dialog.show(getChildFragmentManager(), "guestLiveUnsupportedDialog");
    }

    private void initFreeGiftCombo() {
        // Skipped in the own room and while the clear-screen layout is open.
        if (isAnchorMissing()) {
            return;
        }
        if (mCLearScreenLayout.opened) {
            return;
        }
        mFreeGiftComboView.setIds(getLiveId(), getCurrentShortId());
        // One-shot listener. After the next layout it sets the combo view's left margin to the
        // free-gift entry's screen x minus 11 dp, then removes itself. For example, x = 300 px at
        // 3x density gives 300 - 33 = 267.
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
                mFreeGiftView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        };
        mFreeGiftView.getViewTreeObserver().addOnGlobalLayoutListener(listener);

        // No listener yet means the free gift has not been loaded successfully, so it is fetched
        // and onFreeGiftLoaded finishes setup. Later calls only reset progress when the limit has
        // not been reached.
        if (mFreeGiftComboView.getMOnListener() == null) {
            liveItemsViewModel.getFreeGift2(false).observe(this, response -> onFreeGiftLoaded(response));
            return;
        }
        if (!giftIncrLimit) {
            mFreeGiftComboView.resetProgress();
        }
    }

    private void updatePkBoard(PkBoard pkBoard) {
        // Both onPkBegin and onPkBoard land here. The board is stored at once and applied on the
        // main thread by onPkStart.
        this.pkBoard = pkBoard;
        ThreadUtils.getInstance().runOnMainThread(() -> onPkStart(pkBoard));
    }

    private void showHangupGuestLiveDialog() {
        // Asks before ending the guest session; OK dismisses the dialog and calls hangupGuestLive.
        ConfirmDialog dialog = ConfirmDialog.newInstance(true);
        dialog.setMessage(getString(R.string.hangup_guestlive_confirm));
        dialog.setCancelListener(v -> dialog.dismissAllowingStateLoss());
        dialog.setOkListener(v -> onHangupConfirm(dialog, v));
        dialog.show(getChildFragmentManager(), "hangupConfirmDialog");
    }

    private int calcPubViewHeight(boolean pk) {
        // Pub list height in pixels, capped at 220 dp. In PK style it is the gap between the pub
        // list's bottom and the PK board's bottom when that is smaller: at 3x density the cap is
        // 660, and bottoms of 1800 and 1300 give 500.
        if (mPubPv == null) {
            return 0;
        }
        int maxHeight = DimenUtils.dp2px(220);
        if (pk) {
            return Math.min(mPubPv.getBottom() - pkBoardView.getBottom(), maxHeight);
        }
        return maxHeight;
    }

    private void initGameBanner() {
        // Banner images come from getBannerImageUrls, so click positions index bannerList
        // directly.
        mGameRv.setImageLoader(new SquareCornerImageLoaderAlt());
        mGameRv.setOnBannerListener(this::onGameBannerClick);
    }

    private void onGameBannerClick(int position) {
        openWebUrl(bannerList.get(position).getJumpUrl());
    }

    private void hideConnectionState() {
        guestView.setConnectionStateVisible(false);
    }

    private void refreshPkState() {
        // A running guest session blocks PK entirely. PROCESS, SUMMARY and LOOP all reopen the
        // process dialog.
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
        // One-item list. Choosing the item forwards its position and text to the three-argument
        // overload, which only uses the uid.
        CommListDialog dialog = new CommListDialog(getContext(), (position, data) -> showReportDialog(uid, position, data));
        dialog.showItems(Arrays.asList(
                getString(R.string.report)
        ));
        dialog.show();
    }

    private void updatePubView(boolean useBanner, boolean shown) {
        // The PK path goes through pkBoardView.post, so the height is computed on a later
        // main-loop pass after the board just made visible has been laid out; calcPubViewHeight
        // reads its bottom. pkBoardView must exist for that path.
        if (mPubPv == null) {
            return;
        }
        if (useBanner) {
            pkBoardView.post(() -> {
                setPubVisible(shown);
            });
        } else {
            updatePubLayout(false, shown);
        }
    }

    private void playGiftAnimation() {
        // Plays the gift-button animation. onGiftAnimationEnd replays it 3000 ms after each
        // finish, so it loops with a pause; the listener is added once here and stays attached for
        // every replay.
        mGiftIv.setAnimation("lottie/live_gift.json");
        mGiftIv.playAnimation();
        mGiftIv.addAnimatorUpdateListener(this::onGiftAnimationEnd);
    }

    private void dismissPkProcessDialog() {
        // Acts only while isGuestMicOn is set. It then closes the process dialog, clears the PK
        // flags, returns the state to IDLE, and lets resetPkState2 restore the non-PK layout.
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

    private void showGuestLive(GuestLiveUser guestUser) {
        // Order matters: the guest view must be inflated and positioned before updatePubView,
        // because the pub layout reads the guest window's left margin to size its own right
        // margin.
        FragmentUtils.dismissDialog(getChildFragmentManager(), LiveMoreDialog.class.getName());
        initGuestView();
        layoutGuestView();
        updateGuest(guestUser);
        updatePubView(false, true);
        updateBannerLayout(true);
        refreshLiveView();
    }

    private void initGuestView() {
        // Inflates only once. A ViewStub cannot be inflated a second time, so later calls return
        // early.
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

    private void replayGiftAnimation() {
        mGiftIv.playAnimation();
    }

    private void applyBeautyEffect(com.faceunity.entity.Effect effect, int position) {
        // Requires a LivePushActivity host. While an effect is active, a toast refuses the change;
        // otherwise the chosen effect is applied.
        LivePushActivity pushActivity = (LivePushActivity) getActivity();
        if (pushActivity == null) {
            return;
        }
        if (pushActivity.isEffectActive()) {
            ToastUtils.showShortText(getResources().getString(R.string.in_effect_cant_change));
            return;
        }
        pushActivity.applyEffect(effect);
    }


    private void handleRedPackRain(RedPackInfo redPackInfo) {
        // Starts the rain screen only while now is within [startTime, endTime): with start 1000
        // and end 2000, 1999 starts it and 2000 does not.
        if (redPackInfo != null && redPackInfo.rpRain != null) {
            final long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis >= redPackInfo.rpRain.startTime
                    && currentTimeMillis < redPackInfo.rpRain.endTime) {
                // startRain is called only when isRecordedRainId returns false for this id.
                if (!RedPackageRainActivity.Companion.isRecordedRainId(redPackInfo.rpRain.id)) {
                    RedPackageRainActivity.Companion.startRain(getContext(), redPackInfo.rpRain);
                }
            }
        }
        // The countdown view gets the rain whether or not it started above.
        mRedPackRainLiveCdView.setRpRain(redPackInfo.rpRain);
        // The red-pack list and entrance are updated only when the last redraw set isLoading. The
        // entrance also needs an anchor and showRedPack.
        if (isLoading) {
            mLiveRedPackView.set((ArrayList) redPackInfo.redPackList);
            mRedPackEntranceIv.setVisibility(
                    redPackInfo.showRedPack && !isAnchorMissing() ? View.VISIBLE : View.GONE
            );
        }
    }

    private void showItemsDialog() {
        // Maps the dialog's request state onto the fragment's loading UI through
        // onItemsStateChanged.
        ItemsDialog dialog = ItemsDialog.newInstance(getLiveId(), getCurrentUid());
        dialog.setListener((requesting, success, message) -> {
            onItemsStateChanged(requesting, success, message);
        });
        dialog.show(getChildFragmentManager(), "itemsDialog");
    }

    private void showPkBoard(PkBoard pkBoard) {
        // Shows a PK board: marks isGuestMicOn, binds both users, shrinks the pub list to fit
        // above the board, and redraws. A board that already carries a result shows it with the
        // board's countdown; otherwise the PK countdown starts.
        FragmentUtils.dismissDialog(getChildFragmentManager(), LiveMoreDialog.class.getName());
        isGuestMicOn = true;
        setPkBoardVisible(true);
        setupPkUsers(pkBoard.getSelf(), pkBoard.getOpponent());
        updatePubView(true, false);
        refreshLiveView();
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
        // Created before initViewModels, because the observers registered there can reach handler
        // code through refreshAll.
        handler = new MessageHandler(this);
    }

    private void showChatInput() {
        showLiveChatDialog(null);
    }

    private void showSetLiveIdDialog() {
        new SetLiveIdDialog().showDialog(getChildFragmentManager());
    }

    private void resetPkState2() {
        // Restores the non-PK layout: the wish view comes back, the PK board and guest window are
        // hidden and reset, and the pub list and banner return to their normal size and position.
        FragmentUtils.dismissDialog(getChildFragmentManager(), LiveMoreDialog.class.getName());
        updateWishView(true);
        setPkBoardVisible(false);
        setGuestVisible(false);
        updatePubView(false, false);
        updateBannerLayout(false);
        refreshLiveView();
    }

    private void setupNotificationListeners() {
        // Small notifications open their URL through handleLiveUrl; recommend cards open the
        // recommended user's profile.
        mSmallNotificationView.setOnViewClickListener(this::handleLiveUrl);
        mRecCardView.setOnViewClickListener(this::onRecCardClick);
    }

    private void onGiftAnimationEnd(ValueAnimator animation) {
        // Replays 3 s after the animation reports a fraction of exactly 1.0, its final frame.
        float animatedFraction = animation.getAnimatedFraction();
        if (animatedFraction == 1.0f) {
            handler.postDelayed(this::replayGiftAnimation, 3000);
        }
    }

    private void showLiveToast(String text) {
        // Requires a LivePushActivity host; the tip stays on screen for 1500 ms.
        LivePushActivity pushActivity = (LivePushActivity) getActivity();
        pushActivity.showEffectDescription(text, 1500);
    }

    private void showLiveChatDialog(AtUser atUser) {
        // A null atUser opens a plain input. The height listener lifts the pub list above the
        // input panel and fades the overlays.
        LiveInputDialog dialog = LiveInputDialog.newInstance(getLiveId(), getCurrentUid(), isAnchorMissing(), atUser);
        dialog.setHeightListener(this::onPubHeightChange);
        dialog.show(getChildFragmentManager(), "liveChatDialog");
    }

    private void showLuckyRoulette() {
        // Lucky roulette page with the user parameters appended and no extra query.
        String url = com.brirovio.dd.ui.PageRouter.appendUserParams(UrlManager.getInstance().getLuckyRouletteUrl(), "");
        WebViewDialog dialog = WebViewDialog.newInstance(url);
        dialog.show(getChildFragmentManager(), "luck_roulette");
    }

    private void updateBannerLayout(boolean pkStyle) {
        // The fresh params keep only the size and drop the previous constraints. Normal style pins
        // the banner to the parent's end above the operate bar; PK style pins it below the game
        // container. Both use a 12 dp end margin.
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

    private void initPkBoardView() {
        // Inflates the PK board once and wires its follow, contributor and PK-user clicks.
        if (pkBoardView != null) {
            return;
        }
        ViewStub viewStub = getView().findViewById(R.id.viewstub_pkboard);
        pkBoardView = (PkBoardView) viewStub.inflate();
        pkBoardView.setOnFollowClickListener(this::followOpponent);
        pkBoardView.setOnContributorClickListener(this::showUserProfile);
        pkBoardView.setOnPkUserClickListener(this::showGuestProfile);
    }

    private boolean checkSelfEntry(LiveEntry entry) {
        // Returns true to suppress an entry. The signed-in user's first entry in a room is shown,
        // and later ones are dropped until resetLiveRoomUi clears selfEntrySeen. Other users'
        // entries always return false.
        if (entry.getUser().getUid() == UserManager.getInstance().getUser().getUid()) {
            if (selfEntrySeen) {
                return true;
            }
            selfEntrySeen = true;
        }
        return false;
    }

    private void showPkMatchDialog() {
        // After 200 ms, mPkIv posts PkMatchSuccessEvent with the current avatarList.
        PkMatchDialog.newInstance(getLiveId(), true, isMatchingPk).show(
                getChildFragmentManager(), PkMatchDialog.class.getName()
        );
        mPkIv.postDelayed(this::postPkListEvent, 200);
    }

    private void checkLiveRemind() {
        // Prompts only when the remind is enabled, the anchor is followed and notifications are
        // off. The remind is recorded before the dialog shows.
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
        // Username clicks go through checkRoomAccess and long presses start an @mention. The tip
        // clicks open chat, VIP, the gift panel, follow, system URLs and the wish pool.
        mPubPv.setOnUsernameClickListener(createTextViewListener());
        mPubPv.setOnUsernameLongClickListener(createUserClickListener());
        mPubPv.setOnSendTextTipsClickListener(this::onSendTextTipsClick);
        mPubPv.setOnOpenVipTipsClickListener(this::onVipClick);
        mPubPv.setOnSendGiftTipsClickListener(this::onSendGiftTipsClick);
        mPubPv.setOnFollowClickListener(this::onFollowTipsClick);
        mPubPv.setOnSystemTextClickListener(this::showTipIfNotEmpty);
        mPubPv.setOnWishClickListener(this::onWishClick);
    }

    private void onRecCardClick(LiveRecommendCard item) {
        // The user's mystery flag fills showProfileDialog2's isBroadcaster parameter, which
        // returns early when it is true, so mystery users open no profile.
        LiveUser liveUser = item.getLiveUser();
        showProfileDialog2(getLiveId(), liveUser.getUid(), liveUser.isMystery(), false);
    }

    private void onGameListItemClick(GamePanelDialog dialog, BaseQuickAdapter adapter, View v, int pos) {
        // Closes the panel before opening the chosen game's URL.
        dialog.dismissAllowingStateLoss();
        com.brirovio.dd.data.model.Banner banner = (com.brirovio.dd.data.model.Banner) adapter.getItem(pos);
        openWebUrl(banner.getJumpUrl());
        AnalyticsTracker.getInstance().logFirebaseEvent(EventType.LIVE_GAMELIST_CLICK);
    }

    private void checkPermissions() {
        // Request code 200 brings onRequestPermissionsResult back to showShareDialog once every
        // storage permission is granted.
        String[] permissions = PermissionUtils.getStoragePermissions();
        if (!PermissionUtils.hasAllPermissions(activity, permissions)) {
            PermissionUtils.requestFragmentPermissions(this, permissions, 200);
            return;
        }
        showShareDialog();
    }

    private void showLiveMoreDialog() {
        // Needs roomType, so it does nothing before entry data arrives. Opening the menu also
        // records the new-event tip as shown.
        if (roomType == null) {
            return;
        }
        mLiveNewEventView.recordTipShown();
        LiveMoreDialog.Builder builder = new LiveMoreDialog.Builder();
        builder.setGuestMode(isAnchorMissing());
        // Manager mode applies while a PK board or guest mic is active; setIgnored passes whether
        // a guest session is running.
        builder.setManagerMode(((isGuestMicOn || inPk)));
        builder.setIgnored(canRequestGuestLive);
        builder.setRoomType(roomType);
        builder.setGames(liveEntryData.getGames());
        LiveMoreDialog dialog = builder.build();
        dialog.setOperateListener(this::onMoreOperate);
        dialog.show(getChildFragmentManager(), LiveMoreDialog.class.getName());
    }

    private boolean isAnchorMessage(PayloadWrapper payload) {
        // Compares the payload's anchor uid with this room's uid; accepts() returns this result.
        return payload.getAnchorUid() == getCurrentUid().longValue();
    }

    private void setupRedPackRainListener() {
        // When the countdown ends, the tip dialog closes and the rain starts. Tapping the
        // countdown starts the rain if it is ready and shows the tip otherwise.
        mRedPackRainLiveCdView.setListener(new RedPackRainLiveCdView.RainListener() {

            @Override
            public void onRainReady() {
                FragmentUtils.dismissDialog(getChildFragmentManager(), RedPackRainTipDialog.class.getName());
                RedPackageRainActivity.Companion.startRain(
                        getContext(), mRedPackRainLiveCdView.getRpRain()
                );
            }

            @Override
            public void onRedPackClick(boolean ready) {
                if (ready) {
                    RedPackageRainActivity.Companion.startRain(
                            getContext(), mRedPackRainLiveCdView.getRpRain()
                    );
                } else {
                    RedPackRainTipDialog dialog = new RedPackRainTipDialog();
                    dialog.show(getChildFragmentManager(), RedPackRainTipDialog.class.getName());
                }
            }
        });
    }

    private void openTurntable() {
        // Opens the turntable and logs its analytics event once per uid, as recorded in
        // TurntableRepo.
        TurntableActivity.Companion.start(getContext(), getCurrentUid(), isAnchorMissing());
        if (!turntableRepo.getFirebaseEvent(getCurrentUid())) {
            AnalyticsTracker.getInstance().logFirebaseEvent(EventType.TURNTABLE);
            turntableRepo.recordFirebaseEvent(getCurrentUid());
        }
    }


    private void updateUnreadCount(int count) {
        // Ignored in the own room. Callers pass the sum of unread messages and task-center items,
        // so either kind shows the dot.
        if (mMoreUnreadCountIv == null) {
            return;
        }
        if (isAnchorMissing()) {
            return;
        }
        mMoreUnreadCountIv.setVisibility(
                count > 0 ? View.VISIBLE : View.GONE
        );
    }

    private void refreshAll() {
        // Order matters: updateRoomType must run before refreshLiveView, because updateBottomBar
        // switches on roomType and refreshLiveView compares it with PUBLIC.
        FragmentUtils.dismissDialog(getChildFragmentManager(), LiveMoreDialog.class.getName());
        updateRoomCounts();
        loadBannerWeb();
        updateRoomType();
        updateWishTip(isAnchorMissing());
        refreshLiveView();
        refreshGameBanner();
        updateEventTag();

        // Loads the free-gift rank icon from app confs.
        GlideImageUtils.loadInto(
                getContext(),
                new AppConfsRepo().getConfs().getFreeGiftMeta(),
                mFreeGiftRankIv
        );
    }

    private void initSoundPool() {
        // At most one stream, with media usage and music content. The diamonds sample is loaded
        // once and replayed by playSound.
        soundIds = new HashMap<>();
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                // Set the specific content as music
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        soundPool = new SoundPool.Builder().setMaxStreams(1).setAudioAttributes(audioAttributes).build();
        soundId = soundPool.load(activity, R.raw.diamonds_shinning, 0);
    }

    private void showUserProfile(long id, boolean isSelf) {
        showProfileDialog(getLiveId(), id, isSelf, false);
    }

    private void openVipPage() {
        startActivity(VipActivity.createIntent(getContext()));
    }

    private void observeRedPack() {
        // Without a uid nothing is fetched. The uid is captured so handleRedPackResponse can drop
        // a reply that arrives after the room changed.
        if (getCurrentUid() == null) {
            return;
        }
        long uid = getCurrentUid();
        redPackViewModel.fetchRedPackInfo(uid).observe(this, response ->
                handleRedPackResponse(uid, response)
        );
    }

    private boolean isLuckyGiftShown() {
        return isLuckyGiftShown;
    }

    /**
     * Most view models are scoped to this fragment. activityLiveViewModel is scoped to the host
     * activity, so it is a different instance from liveViewModel and carries the live-on and entry
     * data the activity shares. The activity field must be set before this runs.
     */
    private void initViewModels() {
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
        liveViewModel = ViewModelProviders.of(this).get(LiveViewModel.class);
        liveItemsViewModel = ViewModelProviders.of(this).get(LiveItemsViewModel.class);
        guestLiveViewModel = ViewModelProviders.of(this).get(GuestLiveViewModel.class);
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        pkViewModel = ViewModelProviders.of(this).get(PkViewModel.class);
        redPackViewModel = ViewModelProviders.of(this).get(RedPackViewModel.class);
        // Red-pack info flows through this LiveData: handleRedPackResponse posts into it and
        // handleRedPackRain applies it.
        redPackViewModel.getRedPackInfo().observe(this, info ->
                handleRedPackRain(info)
        );
        turntableViewModel = ViewModelProviders.of(this).get(TurntableViewModel.class);
        LiveViewModel activityLiveViewModel = ViewModelProviders.of(activity).get(LiveViewModel.class);
        activityLiveViewModel.getLiveOnDataLiveData()
                .observe(this, liveOnData -> applyLiveOnData(liveOnData));
        // onEntryLoaded applies only the first emission per anchor.
        activityLiveViewModel.getEntryDataLiveData()
                .observe(this, liveEntryData -> onEntryLoaded(liveEntryData));
    }

    private void playSound(int type) {
        // Volume follows the media stream's level: 6 of 15 plays both channels at 0.4. The stream
        // id is stored under type so stopSound can stop it later.
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float audioCurrentVolumn = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float volumePersent = audioCurrentVolumn / maxVolume;
        int streamId = soundPool.play(soundId, volumePersent, volumePersent, 0, 0, 1f);
        soundIds.put(type, streamId);
    }

    private void updateUnreadCount2(int unreadCount) {
        // Both dots reflect unread messages alone here. In watched rooms, onUnreadCountChanged
        // then overwrites the More dot with the combined count.
        if (mUnreadCountIv != null) {
            mUnreadCountIv.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
            mMoreUnreadCountIv.setVisibility(unreadCount <= 0 ? View.GONE : View.VISIBLE);
        }
    }

    private void observeTurntable() {
        // Shows the turntable button when the fetched TurntableValid reports valid.
        turntableViewModel.fetchValid(getCurrentUid()).observe(this, response -> updateTurntable(response));
    }

    private boolean isAnchorMissing() {
        // anchor comes from the arguments or from updateAnchor. When it is null, the fragment
        // treats the room as the signed-in user's own, and getCurrentUid, getCurrentName and
        // getCurrentShortId read UserManager instead.
        return anchor == null;
    }

    private void showGuestProfile(long targetUserId, boolean isSelf) {
        // Other PK users' profiles open with isHost set; the user's own profile opens without it.
        showProfileDialog(getLiveId(), targetUserId, isSelf, !isSelf);
    }

    private void releaseSounds() {
        // The pool cannot be used after release; called from onDestroyView.
        soundIds.clear();
        soundPool.release();
    }

    private void showNotificationDialog() {
        // The dialog has no cancel button; its OK dismisses it and finishes the activity through
        // onConfirmDismiss.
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
        // An empty URL destroys any banner WebView. Otherwise a WebView is created only when the
        // container has none, and the URL is then loaded with liveUserId appended.
        String url = liveEntryData.getH5BannerUrl();
        if (TextUtils.isEmpty(url)) {
            hideBannerWeb();
            return;
        }
        WebView webView = getBannerWebView();
        if (webView == null) {
            // New WebViews get a transparent background, swallowed long presses, the JsBridge
            // under the name JsAndroid, and a client that shows the container when a page finishes
            // and hides it on an error.
            webView = WebViewPool.createWebView(mBannerFl, 0);
            webView.setLongClickable(true);
            webView.setOnLongClickListener(v -> true);
            webView.setBackgroundColor(Color.TRANSPARENT);
            WebViewPool.applySettings(webView);
            webView.addJavascriptInterface(new com.brirovio.dd.ui.js.JsBridge(getActivity()), "JsAndroid");
            webView.setWebViewClient(new WebViewClient() {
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
            // Keeps parent views from intercepting touches on the page; returning false lets the
            // WebView itself handle the event.
            webView.setOnTouchListener((v, event) -> {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            });
        }
        url = com.brirovio.dd.ui.PageRouter.appendUserParams(url, "liveUserId=" + getCurrentUid());
        webView.loadUrl(url);
    }

    private boolean isInvitationFromOpponent(PkInvitation invitation) {
        // With no board or no known opponent, any invitation counts. A null invitation does not
        // count. Otherwise the sender must be the board's opponent.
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

    private void onHangupConfirm(ConfirmDialog dlg, View v) {
        dlg.dismissAllowingStateLoss();
        hangupGuestLive();
    }

    private void hideBannerWeb() {
        // Destroys the banner WebView through the pool; clearBannerWeb only blanks it.
        WebView webView = getBannerWebView();
        if (webView != null) {
            WebViewPool.destroyWebView(webView);
        }
    }

    private void sendOpenVipTips() {
        // Client-side tip row with no payload body; the pub list renders it by its type.
        PayloadWrapper payloadWrapper = new PayloadWrapper();
        payloadWrapper.setPayloadType(PayloadType.LIVE_OPEN_VIP_TIPS);
        mPubPv.addPayload(payloadWrapper);
    }

    private void updateRoomCounts() {
        // Returns quietly when the live data is incomplete. In the own room the label switches to
        // the diamond sum with the candy icon.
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
            mLabelTv.setText(TextFormatUtils.formatCompactNumber(live.getDiamondSum()));
        }
    }

    private void onSendTextTipsClick(View v) {
        showChatInput();
    }

    private void hideLiveControls() {
        // Baseline for refreshLiveView: every mode-specific control is hidden and the flipper
        // stopped, then updateBottomBar or applyRoomTypeVisibility re-shows what the mode needs.
        mRedPackEntranceIv.setVisibility(View.GONE);
        mFlPk.setVisibility(View.GONE);
        mGuestLiveFl.setVisibility(View.GONE);
        m1v1InviteIv.setVisibility(View.GONE);
        m1v1ModelChangeIv.setVisibility(View.GONE);
        mFreeGiftView.setVisibility(View.GONE);
        mFreeGiftComboView.setVisibility(View.GONE);
        mGiftVf.setVisibility(View.GONE);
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

    private void resetFirstCharge() {
        // Cancels the pending first-charge auto-open, marks the offer as used, and redraws, which
        // hides the icon. liveEntryData and its first-charge state must be non-null.
        handler.removeMessages(MEG_FIRST_CHARGE);
        liveEntryData.getFirstChargeState().setFirstCharge(false);
        updateFirstChargeView();
    }

    private void notifyPlayActivity() {
        // Only a LivePlayActivity host animates the swipe back; other hosts are ignored.
        FragmentActivity activity = getActivity();
        if (activity instanceof LivePlayActivity) {
            LivePlayActivity playActivity = (LivePlayActivity) activity;
            playActivity.animateSwipePrev();
        }
    }

    private void showReportDialog(long targetUserId, int reportType, String roomId) {
        // Only the target uid reaches the report dialog.
        ReportDialog reportDialog = ReportDialog.newInstance(targetUserId);
        reportDialog.show(getChildFragmentManager(), "report_dialog");
    }

    private void resetLiveRoomUi() {
        // Clears everything tied to the previous room. If the views are already unbound, the
        // activity is finished instead.
        if (mAudienceTv == null) {
            // 有可能这个Fragment要被抹掉了
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
            return;
        }
        // Lets the signed-in user's first entry show again in the new room.
        selfEntrySeen = false;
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
        // From here on the reward layout is tied to the new room's uid.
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

        handler.sendEmptyMessageDelayed(5, 10000);
        // In a watched room the stored input type goes back to 0, undoing the 1 that
        // showInputDialog stores.
        if (!isAnchorMissing()) {
            new LiveInputRepo().putInputType(0);
        }
    }

    private void showPkInviteDialog() {
        // Reopens the invite dialog for pkUser, which the WAIT state stored.
        PkInviteDialog pkInviteDialog = PkInviteDialog.newInstanceWithRestart(getLiveId(), pkUser, false);
        pkInviteDialog.show(getChildFragmentManager(), PkInviteDialog.class.getName());
    }

    private void followAnchor() {
        // The button stays disabled until onFollowResult re-enables it, so repeat taps do not send
        // duplicate follows.
        mFollowIv.setEnabled(false);
        relationViewModel.followUser(true, getCurrentUid())
                .observe(this, response -> onFollowResult(response));
    }


    private void openFirstChargePage() {
        // Opens the first-charge URL and records through NewFunRepo that the remind was shown.
        // updateFirstChargeView schedules the auto-open only while firstChargeRemind() returns
        // true.
        if (liveEntryData.getFirstChargeState() != null) {
            com.brirovio.dd.ui.PageRouter.openUrlInFragment(this, liveEntryData.getFirstChargeState().getUrl());
            new NewFunRepo().showedFirstChargeRemind();
        }
    }

    private void onVipClick(View v) {
        startActivity(VipActivity.createIntent(activity));
    }

    private void clearBannerWeb() {
        // Hides the container and blanks the page but keeps the WebView for reuse, unlike
        // hideBannerWeb.
        mBannerFl.setVisibility(View.GONE);
        WebView webView = getBannerWebView();
        if (webView != null) {
            webView.loadUrl("about:blank");
        }
    }

    private void showPkInvitedDialog(PkInvitation invitation) {
        // Both PK invite dialogs are closed first, so only the newest invitation is on screen.
        FragmentUtils.dismissDialog(getChildFragmentManager(), PkInviteDialog.class.getName());
        FragmentUtils.dismissDialog(getChildFragmentManager(), PkInvitedDialog.class.getName());
        PkInvitedDialog pkInvitedDialog = PkInvitedDialog.newInstance(getLiveId(), invitation);
        pkInvitedDialog.show(getChildFragmentManager(), PkInvitedDialog.class.getName());
    }

    private void followOpponent(long opponentId) {
        // On success the PK board marks the opponent as followed.
        relationViewModel.followUser(true, opponentId).observe(this, response -> onFollowOpponentResult(response));
    }

    private void handleLiveUrl(String url) {
        // In the own room, URLs containing both "live" and "tid" are ignored; any other URL opens
        // with liveUserId appended.
        if (url.contains("live") && url.contains("tid") && isAnchorMissing()) {
            return;
        }
        openWebUrl(url);
    }

    private void onItemsStateChanged(boolean showLoading, boolean isTimerLoading, String tips) {
        // A request in flight shows loading, and a finished request with no message dismisses it.
        // Otherwise the message is shown as loading text, with the second flag passed on.
        if (showLoading) {
            showLoading();
        } else if (TextUtils.isEmpty(tips)) {
            dismissLoading();
        } else {
            hideLoadingWithText(tips, isTimerLoading);
        }
    }

    private void requestPkData(boolean autoInvite) {
        // Each call is one round of the match. Failure, missing data or a missing opponent grade
        // ends the match through resetPkState. Only the first successful round starts the ring,
        // the avatar list, cycling and PkMatchSuccessEvent; later rounds only repost the RTC
        // config.
        loopCount++;

        pkViewModel.invitePkByBac(getLiveId(), 0L, autoInvite)
                .enqueue(new ResultCallback<ApiResponse<PkData>>() {
                    @Override
                    public void onFailed(String errMsg) {
                        resetPkState();
                        ToastUtils.showShortText(errMsg);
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
                            EventBus.getDefault().post(new RtcConfigEvent(false, response.getData().getRtcConfig()));
                            if (loopCount == 1) {
                                mPkProgress.setVisibility(View.VISIBLE);
                                // An endless repeat count keeps the progress repeating, restarting
                                // every 15 * 1000 = 15000 ms (15 seconds).
                                mPkProgress.setRepeatCount(ValueAnimator.INFINITE);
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

    private void showPkProcessDialog() {
        // The opponent id stays 0 when no board or opponent is known yet.
        long opponentId = 0L;
        if (pkBoard != null && pkBoard.getOpponent() != null) {
            opponentId = pkBoard.getOpponent().getId();
        }
        PkProcessDialog pkProcessDialog = PkProcessDialog.newInstance(getLiveId(), opponentId);
        pkProcessDialog.show(getChildFragmentManager(), "pkProcessDialog");
    }

    private String getAnchorAvatar() {
        // The own room uses the signed-in user's avatar, or an empty string when no user is signed
        // in.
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
        // Opens the URL in the in-app web page with liveUserId set to the current room's uid.
        com.brirovio.dd.ui.PageRouter.openUrlInFragmentWithParams(this, url, "liveUserId=" + getCurrentUid());
    }

    private void onSendGiftTipsClick(View v) {
        openGiftDialog();
    }

    private void updateRoomHeader(long userId, String showId, String nickname,
                                  String avatarUrl, String headwear) {
        // Only watched rooms change the id line. A room number replaces the uid label; without
        // one, the label shows the formatted userId, which bindAnchorInfo fills with the short id.
        // Name and avatar are set in both modes.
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
        ProfileDialog profileDialog = ProfileDialog.newInstance(liveId, userId, isSelf, isHost);
        profileDialog.show(getChildFragmentManager(), "ProfileDialog");
    }

    private String getAnchorCover() {
        // The own room reads the cover from entry data; a watched room reads it from the anchor's
        // live.
        if (isAnchorMissing()) {
            return liveEntryData.getLiveFull().getLive().getCover();
        }
        return anchor.getLive().getCover();
    }

    private void postPkListEvent() {
        EventBus.getDefault().post(new PkMatchSuccessEvent(avatarList));
    }


    private Long getCurrentUid() {
        // Returns null only when there is no anchor and no signed-in user. Many callers unbox the
        // result into a long, which requires a non-null value.
        if (!isAnchorMissing()) {
            return anchor.getUserBase().getUid();
        }
        User user = UserManager.getInstance().getUser();
        return user == null ? null : user.getUid();
    }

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

    private long getLiveId() {
        // Entry data takes priority over the anchor's live, and a missing live on either side
        // gives 0.
        if (liveEntryData != null) {
            Live live = liveEntryData.getLiveFull().getLive();
            return live == null ? 0L : live.getLiveId();
        }
        if (anchor == null) return 0L;
        Live live = anchor.getLive();
        return live == null ? 0L : live.getLiveId();
    }

    private void applyAlpha(float alpha) {
        // Fades the overlays to 0 while the chat input is open and restores them to 1 afterwards;
        // mUserLl's alpha tells whether a change is needed. The getters called below inflate their
        // stubs if they have not been inflated yet.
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
        // Shown by refreshPkState while a guest session runs.
        ConfirmDialog dialog = ConfirmDialog.newInstance(true);
        dialog.setMessage(getString(R.string.pk_unsupported));
        dialog.setShowCancel(false);
        dialog.setOkListener(v -> dialog.dismissAllowingStateLoss());
        dialog.show(getChildFragmentManager(), "pkUnsupportedDialog");
    }

    private void refreshGameBanner() {
        // With no entry data or no banner games, the banner is released and the container hidden;
        // otherwise the images are loaded and cycling starts.
        if (liveEntryData == null) {
            mGameRv.releaseBanner();
            mLiveGameContainer.setVisibility(View.GONE);
            return;
        }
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
        onOperationItemClick(item.getType());
    }

    private void updateGuest(GuestLiveUser guestLiveUser) {
        // isOwner means a watched room whose guest is the signed-in user. The guest view must
        // already be inflated.
        if (guestLiveUser != null) {
            long uid = UserManager.getInstance().getUser().getUid();
            boolean isBroadcaster = isAnchorMissing();
            boolean isOwner = !isBroadcaster && uid == guestLiveUser.getUid();
            guestView.bindUser(isBroadcaster, isOwner, guestLiveUser.video(), guestLiveUser);
        }
    }

    private void showProfile(long liveId, long uid, boolean allowAdmin) {
        // Profile from the room header. isBroadcaster is passed as false, so the dialog always
        // opens.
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

    private void layoutGuestView() {
        // Places the guest window on a 480x960 design scaled to the screen, and only once:
        // positive margins mean it was already placed.
        setGuestVisible(true);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) guestView.getLayoutParams();
        if (lp.leftMargin > 0 && lp.topMargin > 0) return;
        // 按 480x960 设计稿比例换算连麦窗口的位置和大小
        int width = mRootCl.getWidth();
        int height = mRootCl.getHeight();
        float screenRatio = 1.0F * height / width;
        float designHeight = 960.0F;
        float designWidth = 480.0F;
        float designRatio = designHeight / designWidth;
        // A screen taller than 2:1 is scaled by height and shifted left by half the width
        // overflow. For 1080x2400: r = 2.5, a 400x500 window, leftMargin 766 - 60 = 706, topMargin
        // 1200 + 280 = 1480.
        if (screenRatio > designRatio) {
            float r = height / designHeight;
            int y = (int) (designWidth * r);
            final int SIZE_WIDTH = (int) (160 * r);
            final int SIZE_HEIGHT = (int) (200 * r);
            int left = y / 2 + (y / 2 - SIZE_WIDTH) * 5 / 6;
            lp.leftMargin = left - (y - width) / 2;
            int top = (int) (designHeight * r) / 2;
            lp.topMargin = top + (top - SIZE_HEIGHT) * 2 / 5;
            lp.width = SIZE_WIDTH;
            lp.height = SIZE_HEIGHT;
        } else if (screenRatio < designRatio) {
            float r = width / designWidth;
            int x = (int) (designHeight * r);
            final int SIZE_WIDTH = (int) (160 * r);
            final int SIZE_HEIGHT = (int) (200 * r);
            int left = (int) (designWidth * r) / 2;
            lp.leftMargin = left + (left - SIZE_WIDTH) * 5 / 6;
            int top = x / 2;
            lp.topMargin = top + (top - SIZE_HEIGHT) * 2 / 5 - (x - height) / 2;
            lp.width = SIZE_WIDTH;
            lp.height = SIZE_HEIGHT;
        } else {
            float r = width / designWidth;
            final int SIZE_WIDTH = (int) (160 * r);
            final int SIZE_HEIGHT = (int) (200 * r);
            int left = (int) (designWidth * r) / 2;
            lp.leftMargin = left + (left - SIZE_WIDTH) * 5 / 6;
            int top = (int) (designHeight * r) / 2;
            lp.topMargin = top + (top - SIZE_HEIGHT) * 2 / 5;
            lp.width = SIZE_WIDTH;
            lp.height = SIZE_HEIGHT;
        }
        guestView.setLayoutParams(lp);
    }


    private void showProfileDialog2(long liveId, long uid, boolean isBroadcaster, boolean allowAdmin) {
        // A true isBroadcaster flag blocks the dialog. onRecCardClick and the guest view pass the
        // user's mystery flag here.
        if (isBroadcaster) return;
        ProfileDialog pd = ProfileDialog.newInstance(liveId, uid, allowAdmin);
        pd.show(getChildFragmentManager(), "ProfileDialog");
    }

    private AnchorUpgradeView getAnchorUpgradeView() {
        // Inflated on the first level-up payload.
        if (anchorUpgradeView == null) {
            ViewStub vs = getView().findViewById(R.id.live_viewstub_anchor_updrage);
            anchorUpgradeView = (AnchorUpgradeView) vs.inflate();
        }
        return anchorUpgradeView;
    }


    private void onConfirmDismiss(View v) {
        // Closing the notification prompt leaves the room.
        confirmDialog.dismissAllowingStateLoss();
        AppUtil.finishActivity(activity);
    }


    private void setGuestVisible(boolean visible) {
        // Hidden as INVISIBLE so it keeps its placed margins, and reset on hide. Does nothing
        // before the first guest session.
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
        // The hot-rank dialog's action closes it and opens the gift panel.
        boolean isBroadcast = isAnchorMissing();
        RankHotDialog rankHotDialog = RankHotDialog.Companion.newInstance(getCurrentUid(), getLiveId(), isBroadcast);
        rankHotDialog.setClickListener(v -> onRankHotConfirm(rankHotDialog, v));
        rankHotDialog.showDialog(getChildFragmentManager());
    }

    private void initArguments() {
        // Reads the anchor and 1v1 flag stored by newInstance. Runs first in initData because
        // later setup uses activity.
        activity = getActivity();
        Bundle args = getArguments();
        if (args != null) {
            anchor = args.getParcelable("anchor");
            hidden = args.getBoolean("live_is_1v1", false);
        }
    }


    private void onWishClick(View v) {
        openWishPoolDialog();
    }

    private void onFollowTipsClick(View v) {
        followAnchor();
    }

    private void updateWish(boolean broadcast) {
        // Gives the wish view the mode, the live id and the current wish from entry data.
        mLiveWishView.setAnchor(broadcast);
        mLiveWishView.setLivingId(getLiveId());
        mLiveWishView.setLiveWish(liveEntryData.getWish());
    }

    private void showRedPackDialog() {
        // With no pending red pack, no dialog opens. Dismissing the dialog removes that pack from
        // the list view.
        final RedPackList red = mLiveRedPackView.get();
        if (red == null) return;
        RedPackDialog redPackDialog = RedPackDialog.RedPackFactory.newInstance(red);
        redPackDialog.setDismissListener(new RedPackDialog.DismissListener() {
            @Override
            public void onDismissed() {
                removedOpenRedPack(red);
            }
        });
        redPackDialog.showDialog(getChildFragmentManager());

    }

    private List<String> getBannerImageUrls() {
        // Keeps the same order as bannerList, so banner positions map back to it.
        List<String> urls = new ArrayList<>(bannerList.size());
        for (com.brirovio.dd.data.model.Banner banner : bannerList) {
            urls.add(banner.getImgUrl());
        }
        return urls;
    }

    private void handleRedPackResponse(long uid, ApiResponse response) {
        // A reply for a uid other than the current one is dropped. Successful info is posted into
        // the LiveData that handleRedPackRain observes.
        if (uid != getCurrentUid()) return;
        if (response.isSuccess()) {
            redPackViewModel.getRedPackInfo().postValue((RedPackInfo) response.getData());
        }
    }

    /**
     * The host gets the tip only when no wish is active, and a viewer only when one is active.
     * Removing WHAT_TIP_WISH first keeps a single pending tip, which fires after 30 000 ms.
     */
    private void updateWishTip(boolean broadcast) {
        updateWish(broadcast);
        if (broadcast && !mLiveWishView.isWishActive()) {
            String string = getString(R.string.anchor_pub_wish_tip);
            handler.removeMessages(MessageHandler.WHAT_TIP_WISH);
            Message message = handler.obtainMessage(MessageHandler.WHAT_TIP_WISH, string);
            handler.sendMessageDelayed(message, 30 * 1000L);
        } else if (!broadcast && mLiveWishView.isWishActive()) {
            String string = getString(R.string.user_pub_wish_tip);
            handler.removeMessages(MessageHandler.WHAT_TIP_WISH);
            Message message = handler.obtainMessage(MessageHandler.WHAT_TIP_WISH, string);
            handler.sendMessageDelayed(message, 30 * 1000L);
        }
    }

    private void showSecretLiveChangeDialog(boolean isEnd, int matchStatus, boolean autoChange) {
        // Quit ends the live. Confirm switches with the chosen bonus and, on success, clears the
        // old room and applies the new live-on data. Failures show a toast and resume the dialog's
        // automatic action.
        final SecretLiveChangeDialog dialog = SecretLiveChangeDialog.newInstance(isEnd, autoChange, matchStatus);
        dialog.setListener(new SecretLiveChangeDialog.ActionListener() {
            @Override
            public void onQuit() {
                showLoading();
                liveViewModel.liveOff2(getLiveId()).observe(dialog, (Observer<ApiResponse>) response -> {
                    dismissLoading();
                    if (response.isSuccess()) {
                        dialog.dismissAllowingStateLoss();
                    } else {
                        ToastUtils.showShortText(response.getLocalizedMessage());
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
                        resetLiveRoomUi();
                        LiveOnData liveOnData = (LiveOnData) response.getData();
                        applyLiveOnData(liveOnData);
                        EventBus.getDefault().post(liveOnData);
                    } else {
                        ToastUtils.showShortText(response.getLocalizedMessage());
                        dialog.resumeAutoAction();
                    }
                });
            }
        });
        dialog.show(getChildFragmentManager(), "SecretLiveChangeDialog");
    }


    private BigGiftView getBigGiftView() {
        // Inflated on first use and given this fragment as lifecycle owner; returns null only when
        // the stub is not in the layout.
        if (bigGiftView == null) {
            ViewStub vs = getView().findViewById(R.id.live_viewstub_big_gift);
            if (vs != null) {
                bigGiftView = (BigGiftView) vs.inflate();
                bigGiftView.lifecycleOwner = this;
            }
        }
        return bigGiftView;
    }

    private boolean onMoreLongClick(View v) {
        // Watched rooms only: a long press opens the operate menu, whose items come back to
        // onClick. The press is consumed in both modes.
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


    private void observeLiveStates() {
        // Unread messages and task-center counts both feed the More dot; IM and stream states feed
        // the reconnect banner.
        UnreadCountLiveData.getInstance().observe(this, this::onUnreadCountChanged);
        TaskCenterCountLiveData.getInstance().observe(this, this::addUnreadCount);
        //监听IM连接状态
        IMStateLiveData.getInstance().observe(this, this::onImStateChanged);
        LiveStateLiveData.getInstance().observe(this, this::setLiveState);
    }


    private void showSecretLiveDataDialog() {
        SecretLiveDataDialog secretLiveDataDialog = SecretLiveDataDialog.newInstance(getLiveId());
        secretLiveDataDialog.show(getChildFragmentManager(), "SecretLiveDataDialog");
    }

    private BulletScreenView<BulletScreen> getBulletScreenView() {
        // Inflated once; each bullet view is bound by bindBulletScreen.
        if (bulletScreenView == null) {
            View view = requireView();
            ViewStub vs = view.findViewById(R.id.live_viewstub_bullet_screen);
            bulletScreenView = (BulletScreenView<BulletScreen>) vs.inflate();
            bulletScreenView.setAdapter(this::bindBulletScreen);
        }
        return bulletScreenView;
    }

    private void updateTurntable(ApiResponse response) {
        if (response.isSuccess()) {
            TurntableValid valid = (TurntableValid) response.getData();
            // 显示转盘
            mIvTurntable.setVisibility(valid.valid ? View.VISIBLE : View.GONE);
        }
    }

    private void setPkBoardVisible(boolean visible) {
        // INVISIBLE keeps the board's layout slot, and hiding also resets it. Does nothing before
        // the first PK.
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
        // Client-side tip row prompting the user to send a gift, added when MessageHandler
        // delivers WHAT_TIP_SEND_FREE_GIFT.
        PayloadWrapper payload = new PayloadWrapper();
        payload.setPayloadType(PayloadType.LIVE_SEND_GIFT_TIPS);
        mPubPv.addPayload(payload);
    }

    private void requestFreeGift() {
        // The counter rises before each request and failures retry while it is at most 5. Starting
        // from 0, a run of failures makes six requests before the progress resets.
        freeGiftMissCount++;
        liveItemsViewModel.getFreeGift2(true).observe(this, this::onFreeGiftResult);
    }

    private void hidePreLive2() {
        // Body of hidePreviewTask. Unlike hidePreLive it does not remove the task, since it is the
        // task.
        mPreLiveLl.setVisibility(View.GONE);
    }

    private void onShareTarget(ShareInfo info, String type) {
        // 分享事件统计
        AnalyticsTracker.getInstance().logFirebaseEvent(EventType.LIVE_ITEM_SHARE);
        // FACEBOOK replaces the content with share text. QR_CODE opens a code dialog for the share
        // page. COPY_LINK copies the share-page URL and shows a toast.
        switch (type) {
            case "WHATSAPP":
                ShareHelper.shareToWhatsapp(activity, info);
                break;
            case "FACEBOOK":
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
                ToastUtils.showShortResId(R.string.copy_to_clipboard);
                break;
            default:
                break;
        }
    }

    private void setupPkUsers(PkUser pkSelf, PkUser pkOpponent) {
        // Binds both sides, then fetches the opponent's user info to set the follow state.
        pkBoardView.setSelfUid(pkSelf.getId());
        // 设置对手信息
        long opponentId = pkOpponent.getId();
        pkBoardView.bindOpponent(pkOpponent.getAvatar(), opponentId, pkOpponent.getUsername());
        observeOpponentRelation(opponentId);
    }


    private void sendTextTips() {
        PayloadWrapper payload = new PayloadWrapper();
        payload.setPayloadType(PayloadType.LIVE_SEND_TEXT_TIPS);
        mPubPv.addPayload(payload);
    }

    private LiveEntryAnim getLiveEntryAnim() {
        // Inflated once; username clicks go through checkRoomAccess, as in the pub list.
        if (liveEntryAnim == null) {
            ViewStub vs = getView().findViewById(R.id.live_viewstub_entry);
            if (vs != null) {
                liveEntryAnim = (LiveEntryAnim) vs.inflate();
                liveEntryAnim.setLifecycleOwner(this);
                liveEntryAnim.setOnUsernameClickListener(createTextViewListener());
            }
        }
        return liveEntryAnim;
    }

    private void showShareDialog() {
        // The ShareInfo is built once, and the chosen target then adjusts it in onShareTarget.
        final String avatarUrl = getAnchorAvatar();
        final String coverUrl = getAnchorCover();
        final ShareInfo info = new ShareInfo();
        info.content = ShareHelper.getShareContent(getCurrentUid(), getCurrentShortId(), getCurrentName(), avatarUrl, coverUrl);
        info.isLive = true;
        info.uid = getCurrentShortId();
        info.imageUrl = coverUrl;
        ShareDialog shareDialog = new ShareDialog(type -> onShareTarget(info, type));
        shareDialog.show(getChildFragmentManager(), "shareDialog");
    }

    public static LiveFragment newInstance(Anchor anchor, boolean is1v1) {
        // These keys must match the ones read in initArguments.
        Bundle args = new Bundle();
        args.putParcelable("anchor", anchor);
        args.putBoolean("live_is_1v1", is1v1);

        LiveFragment fragment = new LiveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void onAudienceClick(int position) {
        // Rows that no longer exist when clicked are ignored.
        LiveSimpleUser item = audienceAdapter.getItem(position);
        if (item == null) {
            return;
        }
        NameMaskHelper.INSTANCE.showProfile(getLiveId(), item.getUid(), item.isMystery(), this);
    }

    private void showLive1v1Dialog() {
        // guestLiveUser may be null when no guest is on the board.
        Live1v1Dialog dialog = Live1v1Dialog.newInstance(getLiveId(), guestLiveUser);
        if (!dialog.isAdded()) {
            dialog.show(getChildFragmentManager(), "1v1dialog");
        }
    }

    private void showAnchorMoreDialog() {
        // The mirror option is hidden in hidden 1v1 rooms. Flip and mirror are posted on EventBus.
        AnchorMoreDialog dialog = AnchorMoreDialog.newInstance();
        dialog.setMirrorVisible(!hidden);
        dialog.setBeautyListener(v -> onAnchorMoreFirstOption(dialog, v));
        dialog.setEffectListener(v -> onAnchorMoreSecondOption(dialog, v));
        dialog.setFlipListener(v -> {
            dialog.dismissAllowingStateLoss();
            EventBus.getDefault().post(new LiveSettingHelper());
        });
        dialog.setMirrorListener(v -> {
            dialog.dismissAllowingStateLoss();
            EventBus.getDefault().post(new CameraMirrorEvent());
        });
        dialog.show(getChildFragmentManager(), "anchorMoreDialog");
    }

    private void showTaskCenterDialog() {
        // Task-center URL with the user params, then "&liveId=<id>&height=5&width=4" appended;
        // live id 88 adds "&liveId=88&height=5&width=4".
        String url = UrlManager.getInstance().getTaskCenterLiveUrl();
        url = PageRouter.appendUserParams(url, "liveUserId=" + getCurrentUid());
        url += "&liveId=" + getLiveId()+"&height=5&width=4";
        WebViewDialog dialog = WebViewDialog.newInstance(url);
        dialog.show(getChildFragmentManager(), "taskCenterWebViewDialog");
    }

    private void showBeautySettingDialog() {
        BeautySettingDialog.newInstance().show(getChildFragmentManager(), "beautySettingDialog");
    }

    private void showActiveSetting() {
        ActiveSettingDialog.ActiveSettingFactory.createInstance()
                .showDialog(getChildFragmentManager());
    }

    private void showAudienceDialog() {
        // Needs entry data; the admin limit comes from the live detail.
        if (liveEntryData == null) {
            return;
        }
        LiveFull liveFull = liveEntryData.getLiveFull();
        Live live = liveFull.getLive();
        LiveDetail liveDetail = liveFull.getLiveDetail();
        long liveId = live.getLiveId();
        int admin_limit = liveDetail.getAdminLimit();
        AudienceDialog.newInstance(isAnchorMissing(), liveId, getCurrentUid(), audienceCount, admin_limit)
                .show(getChildFragmentManager(), "audienceDialog");
    }

    private void refreshLive() {
        // Refetches red-pack info and sets isFreeGiftShown, so onText does not call this again
        // until updateBottomBar clears the flag.
        observeRedPack();
        isFreeGiftShown = true;
    }

    private void playComboFire(LottieAnimationView fire, long beforeTimes, long afterTimes) {
        // Border by combo total: below 500 none, 500 to 1499 a static 500 border, 1500 to 2999 a
        // static 1500 border, and 3000 to 4999 or 5000 up a Lottie fire border.
        if (null == fire) {
            return;
        }
        if (afterTimes < 500L) {
            stopAnimationIfPlaying(fire);
            fire.setVisibility(View.INVISIBLE);
            return;
        }
        // Each border only starts when the combo total crosses into its range
        if (afterTimes < 1500L) {
            // A border changes only when the total crosses into its band: going from 1400 to 1600
            // switches to the 1500 border, while 1600 to 1700 leaves it alone.
            if (beforeTimes < 500L) {
                fire.setVisibility(View.VISIBLE);
                stopAnimationIfPlaying(fire);
                fire.setImageResource(R.drawable.bg_comboborder500);
            }
        } else if (afterTimes < 3000L) {
            if (beforeTimes < 1500L) {
                fire.setVisibility(View.VISIBLE);
                stopAnimationIfPlaying(fire);
                fire.setImageResource(R.drawable.bg_comboborder1500);
            }
        } else if (afterTimes < 5000L) {
            if (beforeTimes < 3000L) {
                fire.setVisibility(View.VISIBLE);
                stopAnimationIfPlaying(fire);
                playLottie("lottie/fireborder3000.json",fire);
            }
        } else {
            if (beforeTimes < 5000L) {
                fire.setVisibility(View.VISIBLE);
                stopAnimationIfPlaying(fire);
                playLottie("lottie/fireborder5000.json",fire);
            }
        }
    }

    private void playLottie(String path, LottieAnimationView lav) {
        lav.setAnimation(path);
        lav.playAnimation();
    }

    private void playBarrageEnterAnimation(View itemView, GiftCombo giftCombo, int position) {
        // When the enter animation ends, the row's fire, times text, times animation and count pop
        // start. Fire starts from 0, so the current band always shows.
        Animation animation = RewardAnimations.loadEnterAnimation(activity);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation anim) {
                playComboFire(itemView.findViewById(R.id.gift_barrage_lav_fire), 0L,
                        giftCombo.getTheSendGiftSize());
                updateComboTimesText(giftCombo.getTimes(),
                        itemView.findViewById(R.id.gift_barrage_tv_times), position);
                playComboAnimation(itemView.findViewById(R.id.gift_barrage_lav_times),
                        position, giftCombo, false);
                playScaleAnimation(position, itemView.findViewById(R.id.gift_barrage_tv_count));
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }

            @Override
            public void onAnimationStart(Animation anim) {
            }
        });
        itemView.startAnimation(animation);
    }

    private void updateComboTimesText(int times, AppCompatTextView view, int position) {
        // Counts from 1 to 99 show as text. Zero, negative counts and 100 up hide it, and from 100
        // playGiftTimes shows the Lottie counter instead.
        if (times < 100 && times > 0) {
            if (view.getVisibility() == View.INVISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
            view.setText(String.format(activity.getString(R.string.plain_times_format), Integer.valueOf(times)));
        } else if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    private void playComboAnimation(LottieAnimationView times, int position, GiftCombo giftCombo, boolean change) {
        // The barrage position doubles as the sound key.
        playGiftTimes(giftCombo.getTheUserId(), giftCombo.getTimes(), times, change, position);
    }

    private PubTextView.OnUsernameClickListener createTextViewListener() {
        // Username taps from chat and entry rows open the profile through checkRoomAccess.
        return (userId, isSecreted) -> {
            checkRoomAccess(userId, isSecreted);
        };
    }

    private PubAdapter.UserClickListener createUserClickListener() {
        return user -> {
            onUserAtMention(user);
        };
    }

    private void bindBulletScreen(BulletScreen bullet, View v) {
        // Binds one bullet-screen row: name, label, avatar and style backgrounds.
        AppCompatImageView avatarIv = v.findViewById(R.id.bullet_screen_avatar_iv);
        AppCompatImageView labelIv = v.findViewById(R.id.bullet_screen_label_iv);
        AppCompatTextView nameTv = v.findViewById(R.id.bullet_screen_name_tv);
        PubTextView contentTv = v.findViewById(R.id.bullet_screen_txt_iv);
        AppCompatImageView bulletIconIv = v.findViewById(R.id.bullet_screen_ex_iv);

        LiveUser user = bullet.getUser();

        contentTv.setText(bullet.getText());
        nameTv.setText(Html.fromHtml(user.getAnonymousName()));
        // The first label is loaded; when that throws, for example with no labels, the label view
        // is hidden instead.
        try {
            GlideImageUtils.loadInto(getContext(),
                    user.getLabels().get(0),
                    labelIv);
        } catch (Exception e) {
            labelIv.setVisibility(View.GONE);
        }
        // VIP bullets get a yellow name; all others get white.
        if (bullet.isVipStyle()) {
            nameTv.setTextColor(Color.parseColor("#FFD329"));
        } else {
            nameTv.setTextColor(getResources().getColor(R.color.white));
        }
        GlideImageUtils.loadWithPlaceholders(getContext(), user.getAvatar(),
                R.drawable.ic_placeholder_avatar,
                R.drawable.ic_placeholder_avatar, avatarIv);

        LiveDrawables drawables = LiveDrawables.INSTANCE;
        contentTv.setBackgroundResource(drawables.getBulletScreenBackground(bullet.getStyle(),
                bullet.isVipStyle(), bullet.isNobleStyle()));
        bulletIconIv.setImageResource(drawables.getBulletScreenEx(bullet.getStyle(), bullet.isNobleStyle()));
    }

    private void onFollowOpponentResult(ApiResponse result) {
        if (result.isSuccess()) {
            pkBoardView.setOpponentRelation(true);
        }
    }

    private void updateWishView(boolean visible) {
        // Shows the wish for the current mode only when entry data exists; otherwise hides it.
        if (null != mLiveWishView) {
            if (visible && null != liveEntryData) {
                updateWish(isAnchorMissing());
            } else {
                mLiveWishView.setVisibility(View.GONE);
            }
        }
    }

    private void updatePubLayout(boolean isPk, boolean isGuestMicOn) {
        // isGuestMicOn here is the parameter: true means a guest window is shown and the list ends
        // 8 dp left of it. A root of 1080, a guest leftMargin of 706 and 8 dp = 24 give a
        // rightMargin of 398. Without a guest the margin is 104 dp.
        int pubHeight = calcPubViewHeight(isPk);
        int rightMargin;
        if (isGuestMicOn) {
            ConstraintLayout.LayoutParams guestLayoutParams = (ConstraintLayout.LayoutParams) this.guestView.getLayoutParams();
            rightMargin = mRootCl.getWidth() - guestLayoutParams.leftMargin + DimenUtils.dp2px(8);
        } else {
            rightMargin = DimenUtils.dp2px(104);
        }

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mPubPv.getLayoutParams();
        // Params and refresh are applied only when the margin or the height actually changed.
        if (rightMargin != layoutParams.rightMargin || pubHeight != layoutParams.height) {
            layoutParams.rightMargin = rightMargin;
            layoutParams.height = pubHeight;
            mPubPv.setLayoutParams(layoutParams);
            mPubPv.refresh();
        }
    }

    private void onEntryLoaded(LiveEntryData data) {
        // Applies only the first entry data per anchor; updateAnchor clears entryLoaded for the
        // next room.
        if (entryLoaded) {
            return;
        }
        entryLoaded = true;

        this.liveEntryData = data;
        // checkLiveRemind and the follow prompt run before refreshAll, using the follow state
        // known at this point.
        checkLiveRemind();
        scheduleFollowPrompt();
        refreshAll();
    }

    private void refreshBadges() {
        // Sets both badges from the current LiveData values when the view is created.
        int unreadCount = UnreadCountLiveData.getInstance().getValue();
        int taskCenterCount = TaskCenterCountLiveData.getInstance().getValue();
        updateUnreadCount(unreadCount);
        addUnreadCount(taskCenterCount);
    }

    private void showWishTips(String tips) {
        // Wish tip row carrying the text chosen by updateWishTip.
        PayloadWrapper wrapper = new PayloadWrapper<>();
        wrapper.setPayloadType(PayloadType.LIVE_WISH_TIPS);
        wrapper.setPayload(tips);
        mPubPv.addPayload(wrapper);
    }

    private void bindAnchorInfo() {
        // The own room shows the signed-in user. A watched room shows the anchor, plus the follow
        // state of the activity's current anchor when its relation is known. initListeners
        // finishes the activity if this throws.
        if (isAnchorMissing()) {
            User user = UserManager.getInstance().getUser();
            updateRoomHeader(user.getShortId(), "", user.getName(), user.getAvatar(), user.getHeadwear());
        } else {
            UserBase userBase = anchor.getUserBase();
            updateRoomHeader(userBase.getShortId(), userBase.getRoomNumber(), userBase.getName(), userBase.getAvatar(),
                    userBase.getHeadwear());
            Anchor playAnchor = ((LivePlayActivity) getActivity()).getCurrentAnchor();
            if (playAnchor != null && playAnchor.getRelation() != null) {
                updateFollowState(playAnchor.getRelation());
            }
        }
    }

    private WebView getBannerWebView() {
        // Only a WebView at index 0 counts.
        if (mBannerFl.getChildCount() > 0) {
            View view = mBannerFl.getChildAt(0);
            if (view instanceof WebView) {
                return (WebView) view;
            }
        }
        return null;
    }

    private void removeCurrentBanner() {
        // With two or more banners, the visible one is removed and the rest kept; with fewer, the
        // whole container hides.
        if (bannerList != null && bannerList.size() >= 2) {
            try {
                mGameRv.releaseBanner();
                // Banner doesn't expose its current item, so it is read by reflection
                Field declaredField = mGameRv.getClass().getDeclaredField("currentItem");
                declaredField.setAccessible(true);
                // The banner's internal index includes loop padding; toRealPosition maps it back
                // to an index into bannerList.
                int realPosition = mGameRv.toRealPosition(declaredField.getInt(mGameRv));
                bannerList.remove(realPosition);
                mGameRv.update(getBannerImageUrls());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mGameRv.releaseBanner();
            mLiveGameContainer.setVisibility(View.GONE);
        }
    }

    private void onFreeGiftResult(ApiResponse response) {
        if (response.isSuccess()) {
            FreeGift freeGift = (FreeGift) response.getData();
            giftIncrLimit = freeGift.getIncrLimit();
            mFreeGiftComboView.updateGiftCount(freeGift);
        } else {
            // On failure, requestFreeGift is called again while freeGiftMissCount is at most 5.
            // Past that, the counter and the combo progress are reset.
            if (freeGiftMissCount <= 5) {
                requestFreeGift();
            } else {
                freeGiftMissCount = 0;
                mFreeGiftComboView.resetProgress();
            }
        }
    }

    private void onPubHeightChange(int height) {
        // height is the input panel's height. 0 drops the bottom margin and restores the overlays.
        // Any other height puts the list 8 dp above the panel, e.g. 900 + 24 = 924 px, and fades
        // the overlays out.
        Logger2.logDebug("onheightchange", height + "");
        ViewGroup.MarginLayoutParams pubParams = (ViewGroup.MarginLayoutParams) mPubPv.getLayoutParams();
        if (height == 0) {
            pubParams.bottomMargin = 0;
        } else {
            if (pubParams.bottomMargin != height + DimenUtils.dp2px(8)) {
                pubParams.bottomMargin = height + DimenUtils.dp2px(8);
            }
        }
        mPubPv.setLayoutParams(pubParams);
        applyAlpha(height == 0 ? 1.0f : 0.0f);
    }

    private void onNotInterestedResult(ApiResponse result) {
        // On success, posts NotInterestedEvent with the anchor and shows a toast.
        if (result.isSuccess()) {
            EventBus.getDefault().post(new NotInterestedEvent(anchor));
            ToastUtils.showShortResId(R.string.not_interested_success);
        }
    }

    private void observeOpponentRelation(long opponentId) {
        userViewModel.getUserInfo(opponentId).observe(this, this::updateOpponentRelation);
    }

    private void onPkStart(PkBoard pkBoard) {
        // The first board of a PK does the full setup: closes the PK dialog, sets PROCESS, stops
        // the matching visuals, inflates the board, hides the guest window and wish, and shows the
        // board. Every board, the first included, is then bound.
        if (!inPk) {
            inPk = true;
            FragmentUtils.dismissDialog(getChildFragmentManager(), PkDialog.class.getName());
            pkState = PkData.State.PROCESS;
            mPkProgress.release();
            clearPkState();
            initPkBoardView();
            setGuestVisible(false);
            updateWishView(false);
            showPkBoard(pkBoard);
        }
        pkBoardView.bind(pkBoard);
    }

    void restartLiveState() {
        // Same reset as a PK cancel: LOOP when a board is active, IDLE otherwise.
        mPkProgress.release();
        clearPkState();
        if (isGuestMicOn) {
            pkState = PkData.State.LOOP;
        } else {
            pkState = PkData.State.IDLE;
        }
    }

    private void updateAvatars(List<PkGrade> gradeList) {
        // Doubles the list until it has at least three entries: 1 avatar becomes 2 then 4, 2
        // becomes 4, and 3 stays 3. With no grades the result is four placeholders.
        avatarList = new ArrayList<>();
        if (gradeList != null && !gradeList.isEmpty()) {
            for (PkGrade grade : gradeList) {
                avatarList.add(grade.getUser().getAvatar());
            }
        } else {
            avatarList.add(R.drawable.ic_placeholder_avatar);
        }
        while (avatarList.size() <= 2) {
            avatarList.addAll(avatarList);
        }
    }

    private void startPkProgress() {
        // Starts avatar cycling at once, together with the endless ring.
        avatarIndex = 0;
        handler.sendEmptyMessage(MessageHandler.WHAT_CYCLE_AVATAR);
        mPkProgress.setVisibility(View.VISIBLE);
        mPkProgress.setRepeatCount(ValueAnimator.INFINITE);
        mPkProgress.startAnimation(false);
    }

    private void updateEventTag() {
        // Incomplete live data leaves the tag unchanged.
        if (liveEntryData == null) {
            return;
        }
        LiveFull liveFull = liveEntryData.getLiveFull();
        if (liveFull == null) {
            return;
        }
        Live live = liveFull.getLive();
        if (live == null) {
            return;
        }
        mLiveEventTagView.showTag(live.getCoverTag(), live.getTags(), live.getTitle());
    }

    private void updateBottomBar() {
        // Bottom bar for the own room. Hidden rooms get invite, settings and chat. A PK or guest
        // mic shows PK and More. Otherwise guest live and room type show, plus per-type extras;
        // roomType must be set for that branch.
        if (hidden) {
            m1v1InviteIv.setVisibility(View.VISIBLE);
            mLiveSettingIv.setVisibility(View.VISIBLE);
            mChatFl.setVisibility(View.VISIBLE);
        } else if (inPk || isGuestMicOn) {
            isLoading = true;
            mFlPk.setVisibility(View.VISIBLE);
            mMoreFl.setVisibility(View.VISIBLE);
        } else {
            mGuestLiveFl.setVisibility(View.VISIBLE);
            mLiveIvRoomType.setVisibility(View.VISIBLE);
            switch (roomType) {
                case PUBLIC:
                    isLoading = true;
                    mFlPk.setVisibility(isPkShown ? View.VISIBLE : View.GONE);
                    mMoreFl.setVisibility(View.VISIBLE);
                    mLiveIvRoomType.setImageResource(R.drawable.ic_live_room_type_public);
                    break;
                case PRICE:
                    mLiveIvRoomType.setImageResource(R.drawable.ic_live_room_type_ticket);
                    mLiveIvData.setVisibility(View.VISIBLE);
                    mMoreFl.setVisibility(View.VISIBLE);
                    break;
                case PRICE_IN_PERIOD:
                    mMoreFl.setVisibility(View.VISIBLE);
                    break;
                case PASSPHRASE:
                    mLiveIvRoomType.setImageResource(R.drawable.ic_live_room_type_password);
                    mMoreFl.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
        isFreeGiftShown = false;
    }

    private LiveNotifyView getLiveNotifyView() {
        // Inflated once; clicks go through handleNotificationStyle.
        if (liveNotifyView == null) {
            ViewStub viewById = getView().findViewById(R.id.live_viewstub_notify);
            if (viewById != null) {
                liveNotifyView = (LiveNotifyView) viewById.inflate();
                liveNotifyView.setOnViewClickListener(this::handleNotificationStyle);
            }
        }
        return liveNotifyView;
    }

    private LiveSuperLuckNotifyView getSuperLuckNotifyView() {
        // Inflated once with this fragment as lifecycle owner; clicks go through
        // handleNotificationStyle.
        if (superLuckNotifyView == null) {
            ViewStub viewById = getView().findViewById(R.id.live_viewstub_sl_notify);
            if (viewById != null) {
                superLuckNotifyView = (LiveSuperLuckNotifyView) viewById.inflate();
                superLuckNotifyView.lifecycleOwner = this;
                superLuckNotifyView.setOnViewClickListener(this::handleNotificationStyle);
            }
        }
        return superLuckNotifyView;
    }

    private void scheduleFollowPrompt() {
        // Schedules WHAT_TIP_FOLLOW after 30 * 1000 = 30,000 ms, and only when the anchor is not
        // yet followed. Nothing is scheduled without an anchor; its relation must be non-null.
        if (!isAnchorMissing() && !anchor.getRelation().follow()) {
            handler.sendEmptyMessageDelayed(MessageHandler.WHAT_TIP_FOLLOW, 30 * 1000);
        }
    }

    private void onFollowResult(ApiResponse result) {
        // On success, hides the button, tells the pub list and EventBus, and checks the
        // notification prompt. On failure, shows the message. The button is re-enabled either way.
        if (result.isSuccess()) {
            followed = true;
            mFollowIv.setVisibility(View.GONE);
            mPubPv.markFollowed();
            checkLiveRemind();
            EventBus.getDefault().post(new FollowEvent(true));
        } else {
            hideLoadingWithText(result.getLocalizedMessage(), false);
        }
        mFollowIv.setEnabled(true);
    }

    private void updateFollowState(Relation relation) {
        // A null relation counts as not followed.
        boolean isFollowed = relation != null && relation.follow();
        followed = isFollowed;
        mFollowIv.setVisibility(isFollowed ? View.GONE : View.VISIBLE);
    }

    private void playSuperLuck(GiftCombo combo) {
        // Runs the super-luck animation only for the signed-in user's own combos that are flagged
        // as super luck.
        User user = UserManager.getInstance().getUser();
        if (user == null) return;
        long desUid = combo.getTheUserId();
        if (user.getUid() != desUid) return;
        if (!combo.isSuperLuck()) return;
        mSuperLuckView.showAnim(combo.getPrizeId(), combo.getSlAnimUrl(), combo.getPreAnimUrl());
    }

    private void updateFirstChargeView() {
        // Active offer: shows the animated icon, flips the gift button, and schedules the page to
        // open after 60 s when the remind is on. Inactive offer: stops flipping and cancels the
        // pending open.
        if (liveEntryData == null || liveEntryData.getFirstChargeState() == null) return;
        if (liveEntryData.getFirstChargeState().isFirstCharge()) {
            mFirstChargeIv.setVisibility(View.VISIBLE);
            GlideImageUtils.loadArgb8888(getContext(), R.drawable.gif_first_charge, mFirstChargeIv);
            mGiftVf.startFlipping();
            // The pending open is removed first, so repeated redraws keep a single message queued.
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

    private void checkRoomAccess(long authorId, boolean isFollow) {
        // When showProfile returns true, the report list opens for the author.
        boolean proceed = NameMaskHelper.INSTANCE.showProfile(
                getLiveId(), authorId, isFollow, this);
        if (proceed) {
            showReportDialog(authorId);
        }
    }

    private void onUnreadCountChanged(Integer unreadCount) {
        // The More dot uses the sum: 2 unread messages and 3 tasks pass 5.
        updateUnreadCount2(unreadCount);
        int value = TaskCenterCountLiveData.getInstance().getValue();
        updateUnreadCount(value + unreadCount);
    }

    private void requestLivePermissions() {
        // The own room cannot start guest live during a PK or guest mic. From Android 13
        // (TIRAMISU) the media read permissions replace external storage, and code 100 brings
        // onRequestPermissionsResult back to showGuestLiveDialog.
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
                PermissionUtils.requestFragmentPermissions(this, permissions, 100);
            }
        }
    }

    private void showRoomTypeDialog() {
        // The chosen type, period and passphrase go to requestRoomTypeChange.
        LiveRoomTypeDialog dialog = LiveRoomTypeDialog.Companion.newInstance(roomType);
        dialog.setListener((type, amount, passphrase) ->
                requestRoomTypeChange(dialog, type, amount, passphrase));
        dialog.showDialog(getChildFragmentManager());
    }

    private void playGiftTimes(long ownerUid, int times, LottieAnimationView lottieAnimationView, boolean playing, int sound) {
        // With no signed-in user, the user is sent to login with a kick notice. sound is the
        // barrage position used as the sound key.
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            LogoutInfo logoutInfo = new LogoutInfo();
            logoutInfo.setType(LogoutInfo.Type.KICK.name());
            logoutInfo.setContent(getString(R.string.account_kick));
            startActivity(LoginActivity.newIntent(getContext(), logoutInfo));
            return;
        }
        long uid = user.getUid();
        // When a row enters (playing false), any running counter is stopped and hidden and its
        // sound stopped. Combos from other users also stop the sound.
        if (!playing) {
            stopAnimationIfPlaying(lottieAnimationView);
            lottieAnimationView.setVisibility(View.INVISIBLE);
            stopSound(sound);
        }
        if (ownerUid != uid) {
            stopSound(sound);
        }
        if (times <= 0) return;
        // Below 100 the text counter is used instead.
        if (times < 100) {
            stopAnimationIfPlaying(lottieAnimationView);
            lottieAnimationView.setVisibility(View.INVISIBLE);
            return;
        }
        // Above 999 the 1000 animation is used, otherwise the 500 one. The NAME text layer shows
        // the count, e.g. 1200.
        lottieAnimationView.setAnimation(times > 999 ? "lottie/gift_times_1000.json" : "lottie/gift_times_500.json");
        lottieAnimationView.playAnimation();
        TextDelegate delegate = new TextDelegate(lottieAnimationView);
        delegate.setText("NAME", String.valueOf(times));
        lottieAnimationView.setTextDelegate(delegate);

        lottieAnimationView.setVisibility(View.VISIBLE);
        // Only the signed-in user's combos play the sound.
        if (ownerUid == uid) playSound(sound);
    }

    private void updateRoomType() {
        // The flags are checked in order, so a live with both a price and a passphrase counts as
        // PRICE.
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

    private void onImStateChanged(IMState imState) {
        // Other IM states keep the last known connection flag.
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


    private void onOperationItemClick(int position) {
        // Item types come from LiveMoreDialog; the game entry needs a non-empty game list.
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
                EventBus.getDefault().post(new CameraMirrorEvent());
                break;
            case 16:
                showActiveSetting();
                break;
            case 17:
                openTurntable();
                break;
            case 18:
                reportNotInterested();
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


    private void onUserAtMention(LiveUser liveUser) {
        // Mentioning oneself is ignored. Otherwise the phone gives a short vibration and the input
        // opens with the user prefilled.
        User user = UserManager.getInstance().getUser();
        long mentionedUid = liveUser.getUid();
        long selfUid = user.getUid();
        if (mentionedUid == selfUid) return;
        VibratorManager.Companion.getInstance().vibrate(new long[]{0, 50});
        showLiveChatDialog(new AtUser(liveUser.getUid(), liveUser.getName()));
    }

    private void addUnreadCount(Integer count) {
        // Adds unread messages to the task count for the More dot.
        int value = UnreadCountLiveData.getInstance().getValue();
        updateUnreadCount(value + count);
    }

    private void clearPkState() {
        // Stops avatar cycling and restores the plain PK icon with the ring hidden.
        handler.removeMessages(MessageHandler.WHAT_CYCLE_AVATAR);
        mPkIv.setImageResource(R.drawable.ic_pk);
        mPkProgress.setVisibility(View.GONE);
    }

    private void updateReconnectView() {
        // Does nothing once the view is gone.
        if (isDetached() || isRemoving() || getView() == null) return;
        // When the signed-in user is the guest in a watched room, the banner shows only IM loss
        // and the guest window shows the stream state. Connected states hide again after 1000 ms.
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

        // In all other cases: stream trouble plus IM loss uses the small background, IM loss alone
        // the message background, stream trouble alone the stream background, and neither hides
        // the banner.
        boolean needShowReconnectView = liveState == LiveState.CONNECT_LOST // 连接断开状态
                || liveState == LiveState.CONNECTING // 正在连接直播流
                || liveState == LiveState.RECONNECTING// 正在重连直播流
                || liveState == LiveState.RECONNECT_FAILED // 重连失败
                || liveState == LiveState.CONNECT_FAILED; // 连接失败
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

    private void stopAllSounds() {
        // Stops every stream recorded for barrage positions; called on stop.
        for (Integer streamId : soundIds.values()) {
            if (streamId == null) continue;
            soundPool.stop(streamId);
        }
    }


    /**
     * Rebuilds overlay visibility after loading. Hidden rooms keep the audience, rank, hot, red
     * pack and recommend-card views out of sight and drop pending WHAT_COUNT_DOWN messages. The
     * free-gift combo is initialised only while its entry view is visible, and reset otherwise.
     */
    private void refreshLiveView() {
        hideLiveControls();
        // Cleared so that only the branches below can re-enable red-pack loading.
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
            handler.removeMessages(MessageHandler.WHAT_COUNT_DOWN);
        } else {
            mAudienceRv.setVisibility(View.VISIBLE);
            mAudienceTv.setVisibility(View.VISIBLE);
            mHourRankTv.setVisibility(View.VISIBLE);
            mHotTv.setVisibility(isHot ? View.VISIBLE : View.GONE);
        }
        // The combo is initialised only while its entry is visible; otherwise it is reset.
        if (mFreeGiftView.getVisibility() == View.VISIBLE) {
            initFreeGiftCombo();
        } else {
            mFreeGiftComboView.reset();
        }
        mOperaterLlc.setVisibility(View.VISIBLE);
        // Red packs and the turntable are fetched again on every redraw.
        observeRedPack();
        observeTurntable();
        // The new-event tip shows only in public rooms.
        if (roomType == LiveRoomType.PUBLIC) {
            mLiveNewEventView.showIfNew();
        }
    }


    private void showGiftReward(PayloadWrapper<LiveGift> wrapper) {
        // Adds the gift to the reward barrage on the main thread, tagged with the payload's anchor
        // uid.
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(LiveFragment.this) {
            @Override
            protected void onExecute() {
                mGiftRd.addCombo(new GiftCombo(wrapper.getPayload(), wrapper.getAnchorUid()));
            }
        });
    }


    private void showEffectSettingDialog() {
        EffectSettingDialog effectSettingDialog = new EffectSettingDialog(R.style.BottomDialog);
        effectSettingDialog.setItemClickListener((effect, position) -> {
            applyBeautyEffect(effect, position);
        });
        effectSettingDialog.setTipListener(text -> {
            showLiveToast(text);
        });
        effectSettingDialog.show(getChildFragmentManager(), "mEffectSettingDialog");
    }

    private void stopSound(int sound) {
        // With no recorded stream for that key there is nothing to stop.
        Integer streamId = soundIds.get(sound);
        if (streamId != null) soundPool.stop(streamId);
    }

    @Override
    public void onTrumpet(PayloadWrapper<LiveTrumpet> wrapper) {
        // Hidden rooms drop trumpets. Name and content are HTML-escaped before being wrapped in
        // colour tags, so characters in them display literally.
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

    public void updateAnchor(Anchor anchor) {
        // Points the fragment at another room. PK and guest flags clear, entry data may load
        // again, the hidden flag comes from the new live, pending messages are dropped, the UI is
        // reset and the header is rebound.
        inPk = false;
        isGuestMicOn = false;
        this.anchor = anchor;
        entryLoaded = false;
        canRequestGuestLive = false;
        guestLiveAccepted = false;
        hidden = anchor.getLive().isSecret1v1();
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        resetLiveRoomUi();
        initListeners();
    }

    @Override
    public void onPkEnd(PayloadWrapper<PkCountdown> wrapper) {
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(LiveFragment.this) {
            @Override
            protected void onExecute() {
                dismissPkProcessDialog();
            }
        });
    }

    @Override
    public void onNotification(PayloadWrapper<LiveNotification> wrapper) {
        // Hidden rooms drop notifications; other rooms queue a small banner.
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


    @Override
    public void onRecommendCard(PayloadWrapper<LiveRecommendCard> wrapper) {
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(LiveFragment.this) {
            @Override
            protected void onExecute() {
                // Queues the card, adds a pub row, sets the icon and starts the countdown to its
                // stop time. setIsAnchor receives true in the own room.
                LiveRecommendCard liveRecommendCard = wrapper.getPayload();
                liveRecommendCard.setIsAnchor(isAnchorMissing());
                mRecCardView.enqueue(liveRecommendCard);
                mPubPv.addPayload(wrapper);
                setRecommendCardIcon(liveRecommendCard.isTopNow(), liveRecommendCard.isHotNow());
                startRecommendCountdown(liveRecommendCard.getStopTime());
            }
        });
    }

    public void hidePreLive() {
        // Also removes the pending auto-hide.
        mPreLiveLl.setVisibility(View.GONE);
        handler.removeCallbacks(hidePreviewTask);
    }

    @Override
    public void onUserOther(PayloadWrapper<LiveAction> wrapper) {
        // Runs on the calling thread and drops the row when the view is gone.
        if (isDetached() || getView() == null) return;
        mPubPv.addPayload(wrapper);
    }

    @Override
    public void onRoulette(PayloadWrapper<LiveRoulette> wrapper) {
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(LiveFragment.this) {
            @Override
            protected void onExecute() {
                TurntableActivity.Companion companion = TurntableActivity.Companion;
                // Skipped while a spin is running.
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

    @Override
    public void onRedPackNotify(PayloadWrapper<LiveRedPackNotify> wrap) {
        // Hidden rooms drop red-pack notifications.
        if (hidden) return;
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(LiveFragment.this) {
            @Override
            protected void onExecute() {
                LiveRedPackNotify notify = wrap.getPayload();
                getLiveNotifyView().addNotification(notify.toLiveNotification(), 0);
            }
        });
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Order matters. The arguments supply activity, the handler must exist before view-model
        // observers can reach it, and the sound pool needs activity. loadBubble is called directly
        // once with null.
        animatorMap = new ArrayMap<>();
        turntableRepo = new TurntableRepo();
        EventBus.getDefault().register(this);
        initArguments();
        initMessageHandler();
        initViewModels();
        initAudienceAdapter();
        initSoundPool();
        observeLiveStates();
        loadBubble(null);
        loadAppConfs();
    }

    @Override
    protected void afterViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        // The dispatcher listener is added only after ButterKnife has bound the views that payload
        // handlers touch.
        unbinder = ButterKnife.bind(this, rootView);
        // After a state restore, dialogs recreated by the fragment manager are dismissed.
        if (savedInstanceState != null) {
            FragmentUtils.dismissAllDialogs(getChildFragmentManager());
        }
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
        refreshBadges();
        playGiftAnimation();
        mSuperLuckView.lifecycleOwner = this;
        mRootCl.setOnLongClickListener(this::onMoreLongClick);
        mFreeGiftRankTv.setText(getString(R.string.rank_hour) + getString(R.string.whippletree));
    }

    @Override
    public void onGift(PayloadWrapper<LiveGift> payloadWrapper) {
        // Drops gifts with no payload or user. Gifts with an MP4 or SVGA URL play in the big-gift
        // view, and those flagged showInPub also add a row.
        if (!isDetached() && getView() != null) {
            LiveGift liveGift = payloadWrapper.getPayload();
            if (liveGift == null) {
                return;
            }
            LiveUser liveUser = liveGift.getUser();
            if (liveUser == null) {
                return;
            }
            ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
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
            long selfUid = UserManager.getInstance().getUser().getUid();
            // Own gifts are skipped here unless the entry data allows them
            if (liveEntryData != null && !liveEntryData.isSelfSendGift()
                    && liveUser.getUid() == selfUid) {
                return;
            }
            // Everything not skipped above goes to the reward barrage.
            showGiftReward(payloadWrapper);
        }
    }

    @Override
    public void onRedPointCount(PayloadWrapper<AppRedPointCount> payloadWrapper) {
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                AppRedPointCount appRedPointCount = payloadWrapper.getPayload();
                // A task count of -1 is not copied. Otherwise the sticky AppRedPointCount is
                // updated in place, or posted as sticky when none exists.
                if (appRedPointCount != null && appRedPointCount.getTaskCount() != -1) {
                    AppRedPointCount stickyEvent = EventBus.getDefault()
                            .getStickyEvent(AppRedPointCount.class);
                    if (stickyEvent != null) {
                        stickyEvent.setTaskCount(appRedPointCount.getTaskCount());
                    } else {
                        EventBus.getDefault().postSticky(appRedPointCount);
                    }
                }
                handleRedPointCount(payloadWrapper.getPayload());
            }
        });
    }

    @Override
    public void onFollow(PayloadWrapper<LiveFollow> payloadWrapper) {
        // Stamps the current follow state onto the payload before the row is added.
        LiveFollow liveFollow = payloadWrapper.getPayload();
        if (!isDetached() && getView() != null) {
            liveFollow.setFollowed(followed);
            mPubPv.addPayload(payloadWrapper);
        }
    }

    @Override
    public void onLiveSysHtml(PayloadWrapper rawPayloadWrapper) {
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                mPubPv.addPayload(rawPayloadWrapper);
            }
        });
    }

    public void showPreLive(Anchor anchor) {
        // Shows the preview strip and schedules hidePreviewTask for 30,000 ms later.
        UserBase userBase = anchor.getUserBase();
        mPreLiveLl.setVisibility(View.VISIBLE);
        GlideImageUtils.loadWithPlaceholders(getContext(), userBase.getAvatar(), R.drawable.ic_placeholder_avatar,
                R.drawable.ic_placeholder_avatar, mPreAvatarIv);
        handler.postDelayed(hidePreviewTask, 30 * 1000);
    }

    @Override
    public void onGuestLiveBoard(PayloadWrapper<GuestLiveBoard> payloadWrapper) {
        Logger2.logDebug("onGuestBoardChanged", "onGuestBoardChanged");
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                // A first non-empty board starts the guest session and shows its first user. Later
                // boards rebind only when that user's uid or video flag changes. An empty board
                // ends the session.
                List<GuestLiveUser> users = payloadWrapper.getPayload().getUsers();
                // Only the first guest on the board is shown
                if (users != null && !users.isEmpty()) {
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
                    if (canRequestGuestLive) {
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
    public void onGuestLiveAccept(PayloadWrapper<GuestLiveHello> payloadWrapper) {
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                // An accept starts the session with the greeted user without waiting for a board.
                canRequestGuestLive = true;
                guestLiveUser = payloadWrapper.getPayload().getUser();
                showGuestLive(guestLiveUser);
            }
        });
    }

    @Override
    public void onGuestLiveCount(PayloadWrapper<GuestLiveCount> payloadWrapper) {
        // Own room only, and not when hidden. Counts above 99 show as "99" (150 shows 99), and 0
        // or less hides the badge.
        if (!isAnchorMissing()) {
            return;
        }
        if (hidden) {
            return;
        }
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                int count = payloadWrapper.getPayload().getWaitingCount();
                if (count > 0) {
                    mGuestLiveIv.setSelected(true);
                    mGuestLiveCountTv.setVisibility(View.VISIBLE);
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
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                if (isAnchorMissing()) {
                    mLabelTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_candy14, 0, 0, 0);
                    mLabelTv.setText(TextFormatUtils.formatCompactNumber(statistics.getIncome()));
                }

                // Hour rank: above 50 shows "50+", 0 or less shows the dash string, and anything
                // else shows the number. The own room also shows income on the label.
                int rank = statistics.getHourRank();
                if (rank > 50) {
                    mHourRankTv.setText(getString(R.string.rank_hour) + "50+");
                } else if (rank <= 0) {
                    mHourRankTv.setText(getString(R.string.rank_hour) + getString(R.string.whippletree));
                } else {
                    mHourRankTv.setText(getString(R.string.rank_hour) + rank);
                }

                mHotTv.setText(TextFormatUtils.formatCompactNumber(statistics.getHot()));

                mFreeGiftRankTv.setText("Charm List No." + statistics.getFreeRank());
            }
        });
    }

    @Override
    public void onAnchorLevelUp(PayloadWrapper payloadWrapper) {
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                AnchorLevelUp anchorLevelUp = (AnchorLevelUp) payloadWrapper.getPayload();
                getAnchorUpgradeView().show(anchorLevelUp);
            }
        });
    }

    @Override
    public void onText(PayloadWrapper<LiveText> payloadWrapper) {
        if (!isDetached() && getView() != null) {
            mPubPv.addPayload(payloadWrapper);
            // In a public own room, the first text after a redraw also triggers refreshLive.
            if (isAnchorMissing() && !isFreeGiftShown) {
                if (LiveRoomType.PUBLIC == roomType) {
                    ThreadUtils.getInstance().runOnMainThread(this::refreshLive);
                }
            }
        }
    }

    @Override
    public void onWish(PayloadWrapper<LiveWish> wrapper) {
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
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
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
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
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                showSecretLiveChangeDialog(true, wrapper.getPayload().getCountdown(), wrapper.getPayload().isForced());
            }
        });
    }

    @Override
    public void onPkInvitationAccept(PayloadWrapper<PkInvitation> wrapper) {
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                // On an accepted invitation, closes the matching dialog if still matching, then
                // stops the ring and avatar cycling.
                if (pkState == PkData.State.MATCHING) {
                    FragmentUtils.dismissDialog(getChildFragmentManager(), PkMatchDialog.class.getName());
                }
                mPkProgress.stop();
                clearPkState();
            }
        });
    }

    @Override
    public void onEntry(PayloadWrapper<LiveEntry> wrapper) {
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                LiveEntry liveEntry = wrapper.getPayload();
                // Mystery entries and repeated own entries are dropped. Highlighted entries and
                // entries with media animate; plain ones add a pub row.
                if (liveEntry.getUser().isMystery()) return;
                if (checkSelfEntry(liveEntry)) return;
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
    public void onPkBegin(PayloadWrapper<PkBoard> wrapper) {
        updatePkBoard(wrapper.getPayload());
    }

    @Override
    public void onRedPackRain(PayloadWrapper<RpRain> wrapper) {
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                mRedPackRainLiveCdView.setRpRain(wrapper.getPayload());
            }
        });
    }

    @Override
    public void onSuperLuck(PayloadWrapper<LiveSuperLuck> wrapper) {
        // Super luck payloads are dropped entirely unless isLuckyGiftShown() is true.
        if (!isLuckyGiftShown()) {
            return;
        }
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
            private void onGiftClick(View view) {
                openGiftDialog();
            }

            @Override
            protected void onExecute() {
                LiveSuperLuck superLuck = wrapper.getPayload();
                LiveUser user = superLuck.getUser();
                long selfUid = UserManager.getInstance().getUser().getUid();
                // A win by the signed-in user replaces any open SuperLuckDialog; other users' wins
                // show in the notify banner. Both feed the super-luck view.
                if (user.getUid() == selfUid) {
                    FragmentUtils.dismissDialog(getChildFragmentManager(), SuperLuckDialog.class.getName());
                    SuperLuckDialog dialog = SuperLuckDialog.Companion.newInstance(superLuck, isAnchorMissing());
                    dialog.setClickListener(view -> onGiftClick(view));
                    dialog.showDialog(getChildFragmentManager());
                } else {
                    getSuperLuckNotifyView().showSuperLuck(superLuck);
                }
                mSuperLuckView.bindData(superLuck);
            }
        });
    }

    @Override
    public void onPkBoard(PayloadWrapper<PkBoard> wrapper) {
        updatePkBoard(wrapper.getPayload());
    }

    @Override
    public void onPkResult(PayloadWrapper<PkResult> wrapper) {
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                // Ignored unless a PK is running. The own room clears its stored PK start time
                // before the board shows the result.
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
    public void onPkInvited(PayloadWrapper<PkInvitation> wrapper) {
        Logger2.logDebug("onLivePkInvited", "onLivePkInvited");
        // Ignored during a guest session or a running PK. In IDLE every invitation shows; in LOOP
        // only those passing isInvitationFromOpponent; in other states none.
        if (!canRequestGuestLive && !inPk) {
            if (ignoreNextInvite) {
                ignoreNextInvite = false;
            } else {
                PkInvitation invitation = wrapper.getPayload();
                PkData.State state = pkState;
                if (state == PkData.State.IDLE) {
                    ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
                        @Override
                        protected void onExecute() {
                            showPkInvitedDialog(invitation);
                        }
                    });
                } else if (state == PkData.State.LOOP && isInvitationFromOpponent(invitation)) {
                    ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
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
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                getBulletScreenView().addItem(wrapper.getPayload());
            }
        });
    }

    public void setPkVisible(boolean isChecked) {
        // updateBottomBar reads isPkShown for public own rooms.
        isPkShown = isChecked;
        FrameLayout mFlPk = this.mFlPk;
        if (mFlPk != null) {
            mFlPk.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadBubble(Map<String, String> imagePaths) {
        // Also called once from initData with null.
        LiveDrawables.INSTANCE.setBubbles(imagePaths);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadBubblesFailedEvent(BubbleFetchFailedEvent event) {
        LiveDrawables.INSTANCE.resetBubbleFetching();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void buyFreeGift(FreeGiftEvent event){
        // Adds the bought free gift to the combo.
        mFreeGiftComboView.addCombo(event.getFreeGift());
    }

    @Override
    public void onWarn(PayloadWrapper<LiveText> wrapper) {
        // Localized before the main-thread hop, then shown as a single-button dialog.
        LiveText text = wrapper.getPayload();
        PubView.localizeText(text);
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                final ConfirmDialog dialog = ConfirmDialog.newInstance(true);
                dialog.setMessage(text.getText());
                dialog.setShowCancel(false);
                dialog.setOkListener(view -> dialog.dismissAllowingStateLoss());
                dialog.show(getChildFragmentManager(), "warmDialog");
            }
        });
    }

    @Override
    protected void initListeners() {
        // Any failure while binding the header finishes the activity.
        try {
            bindAnchorInfo();
        } catch (Exception e) {
            final Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public void setRecommendCardIcon(boolean top, boolean recommend) {
        // When both flags are set the top icon wins, since it is applied last.
        if (recommend) {
            mRecommendCardTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_recommend_card_icon_small, 0, 0, 0);
        }
        if (top) {
            mRecommendCardTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_recommend_top_icon_small, 0, 0, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyFirstChargeState(FirstChargeStateEvent event) {
        // Resets only in a watched room, and only when the event and the entry data both report
        // the offer as active.
        if ((event.isFirstCharge()) && !isAnchorMissing()) {
            if (liveEntryData.getFirstChargeState() != null &&
                    liveEntryData.getFirstChargeState().isFirstCharge() && event.isFirstCharge()) {
                resetFirstCharge();
            }
        }
    }

    @Override
    public void onAudience(PayloadWrapper<LiveAudience> wrapper) {
        // Replaces the audience count and row with the payload's.
        LiveAudience audience = wrapper.getPayload();
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                audienceCount = audience.getCount();
                mAudienceTv.setText(TextFormatUtils.formatCompactNumber(audienceCount));
                audienceAdapter.setNewData(audience.getAudiences());
            }
        });
    }

    @Override
    public void onFreeGiftMsg(PayloadWrapper<FreeGiftMsg> wrapper) {
        if (isDetached() || getView() == null) {
            return;
        }
        mPubPv.addPayload(wrapper);
    }

    @Override
    public void onPkRush(PayloadWrapper<PkCountdown> wrapper) {
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                // Countdown updates are ignored unless a PK is running; pkBoardView is only
                // created in initPkBoardView.
                if (inPk) {
                    pkBoardView.setRush(wrapper.getPayload());
                }
            }
        });
    }

    @Override
    public void onUseFreeGift(PayloadWrapper<UseFreeGift> wrapper) {
        mFireworksView.addFirework();
    }

    @Override
    public void onPkInviteReject(PayloadWrapper<PkInvitation> wrapper) {
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                // A rejection while waiting returns to LOOP or IDLE. While matching, it asks again
                // until nine requests have been made, then gives up.
                if (pkState == PkData.State.WAIT) {
                    mPkProgress.release();
                    clearPkState();
                    if (isGuestMicOn) {
                        pkState = PkData.State.LOOP;
                    } else {
                        pkState = PkData.State.IDLE;
                    }
                } else if (pkState == PkData.State.MATCHING) {
                    if (loopCount < 9) {
                        requestPkData(isMatchingPk);
                    } else {
                        resetPkState();
                    }
                }
            }
        });
    }

    @Override
    public void onUserChat(PayloadWrapper<LiveAction> wrapper) {
        if (isDetached() || getView() == null) {
            return;
        }
        mPubPv.addPayload(wrapper);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onAcceptGuestLiveEvent(GuestAcceptedEvent event) {
        guestLiveAccepted = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancel(PkCancelEvent event) {
        // Cancel drops the matching visuals and moves to LOOP when a board is active, IDLE
        // otherwise.
        mPkProgress.release();
        clearPkState();
        if (isGuestMicOn) {
            pkState = PkData.State.LOOP;
        } else {
            pkState = PkData.State.IDLE;
        }
    }

    @OnClick
    void onClick(View view) {
        // Fast repeat clicks are dropped by ClickUtil.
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
                removeCurrentBanner();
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
                // The pending auto-open message WHAT_FIRST_CHARGE is cancelled so the first-charge
                // page is not opened a second time by the handler.
                handler.removeMessages(MessageHandler.WHAT_FIRST_CHARGE);
                openFirstChargePage();
                break;
            case R.id.live_iv_lock:
                refreshLiveRoomView();
                break;
            case R.id.live_iv_turntable:
                TurntableActivity.Companion.start(getContext(), getCurrentUid(), isAnchorMissing());
                break;
            case R.id.ll_pre_live:
                hidePreLive();
                notifyPlayActivity();
                break;
            case R.id.live_iv_follow:
                followAnchor();
                break;
            case R.id.live_tv_rank_hot:
                showRankHotDialog();
                break;
            case R.id.live_tv_rank_hour:
                showHourRankDialog();
                AnalyticsTracker.getInstance().logFirebaseEvent(EventType.LIVE_HOURLYLIST_VIEW);
                break;
            case R.id.live_tv_no_interested:
                reportNotInterested();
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
                // Posts the toggled state; setModelChangeSelected updates the button.
                EventBus.getDefault().post(new ToggleModelEvent(!m1v1ModelChangeIv.isSelected()));
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Clears the shared drawable cache.
        super.onDestroy();
        LiveDrawables.INSTANCE.clearCache();
    }

    @Override
    public void onDestroyView() {
        //清楚socket监听
        PayloadDispatcher.getInstance().removeListener(this);
        // The dispatcher listener and EventBus registration are removed before any view is
        // released. In a watched room the stored input type goes back to 0. ButterKnife is unbound
        // last, just before super.
        EventBus.getDefault().unregister(this);
        if (!isAnchorMissing()) {
            new LiveInputRepo().putInputType(0);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // The reward layout is removed from its parent and the field nulled, which onStart and
        // onStop check for.
        if (mGiftRd != null) {
            mGiftRd.release();
            ((ViewGroup) mGiftRd.getParent()).removeAllViews();
            mGiftRd = null;
        }
        if (liveNotifyView != null) {
            liveNotifyView.release();
        }
        if (mPubPv != null) {
            mPubPv.release();
        }
        releaseSounds();
        hideBannerWeb();
        if (bigGiftView != null) {
            bigGiftView.dismiss();
        }
        if (mLiveWishView != null) {
            mLiveWishView.release();
        }
        if (bulletScreenView != null) {
            bulletScreenView.cancelAnimations();
        }
        if (mPkProgress != null) {
            mPkProgress.release();
        }
        if (pkBoardView != null) {
            pkBoardView.release();
        }
        if (guestView != null) {
            guestView.resetSoundwave();
        }
        if (mFreeGiftComboView != null) {
            mFreeGiftComboView.reset();
        }
        if (mLiveNewEventView != null) {
            mLiveNewEventView.dismissTips();
        }
        if (superLuckNotifyView != null) {
            superLuckNotifyView.release();
        }
        if (mLiveEventTagView != null) {
            mLiveEventTagView.cancelAnimations();
        }
        mLiveTreasureView.dismiss();
        mSuperLuckView.clear2();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        PayloadDispatcher.getInstance().removeListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onFollowAnchor(FollowAnchorEvent event) {
        // Only watched rooms react. The follow button follows the event, and the pub list and
        // notification prompt are updated.
        if (isAnchorMissing()) {
            return;
        }
        if (event.isFollowed()) {
            followed = true;
            mFollowIv.setVisibility(View.GONE);
        } else {
            followed = false;
            mFollowIv.setVisibility(View.VISIBLE);
        }
        mPubPv.markFollowed();
        checkLiveRemind();

    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onHangupEvent(GuestHangupEvent event) {
        // A finished guest session restores the non-PK layout.
        mInGuestLive = false;
        resetPkState2();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onOpenPage(OtherOpenPage page) {
        // Opening the first-charge page elsewhere ends the offer here too.
        if ("firstCharge".equals(page.getType())) {
            resetFirstCharge();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses big gifts, wish scrolling and bullets.
        if (bigGiftView != null) {
            bigGiftView.pause();
        }
        if (mLiveWishView != null) {
            mLiveWishView.stopAutoScroll();
        }
        if (bulletScreenView != null) {
            bulletScreenView.pause();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPkBeginEvent(final PkBeginEvent event) {
        // The board is built only when no PK is running. inPk is not set here.
        if (!inPk) {
            // Sticky event: it is removed below after handling, so it is not delivered again on
            // the next registration.
            isGuestMicOn = true;
            initPkBoardView();
            pkBoardView.hideAll();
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
        if (inPk) {
            if (pkBoard != null) {
                event.getPayload();
                pkBoardView.setOpponentRelation(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkState(PkStateEvent event) {
        // The state is stored before the switch, so states other than LOOP and WAIT only update
        // pkState.
        pkState = event.getState();
        switch (event.getState()) {
            case LOOP:
                FragmentUtils.dismissDialog(getChildFragmentManager(), PkProcessDialog.class.getName());
                // LOOP closes the process dialog and clears inPk, which stops countdown
                // updates.
                inPk = false;
                break;
            case WAIT:
                // WAIT shows the opponent's avatar on the PK button and runs the ring once, with
                // PkInviteTimeoutListener attached.
                pkUser = (PkUser) event.getPayload();
                GlideImageUtils.loadWithPlaceholders(getContext(), pkUser.getAvatar(), R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, mPkIv);
                mPkProgress.setVisibility(View.VISIBLE);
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
        // Code 200 opens the share dialog and code 100 the guest-live dialog, only when every
        // permission was granted.
        if (PermissionUtils.allGranted(grantResults)) {
            if (200 == requestCode) {
                //分享
                showShareDialog();
            } else if (100 == requestCode) {
                showGuestLiveDialog();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bigGiftView != null) {
            bigGiftView.resume();
        }
        if (mLiveWishView != null) {
            mLiveWishView.startAutoScroll();
        }
        // Bullets are reset rather than resumed.
        if (bulletScreenView != null) {
            bulletScreenView.reset();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSelfJoinedEvent(SelfJoinedEvent event) {
        Logger2.logDebug("guest", "onSelfJoinedEvent");
        // Joined: the own room shows the 1v1 invite and a watched room shows model change. Not
        // joined: the guest timer starts.
        if (event.isJoined()) { //本人上麦
            m1v1InviteIv.setVisibility(isAnchorMissing() ? View.VISIBLE : View.GONE);
            m1v1ModelChangeIv.setVisibility(isAnchorMissing() ? View.GONE : View.VISIBLE);
        } else {
            guestView.startTimer();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSelfLiveGift(SelfLiveGiftEvent event) {
        // Runs only when the entry data has isSelfSendGift false.
        if (liveEntryData == null) {
            return;
        }
        if (liveEntryData.isSelfSendGift()) {
            return;
        }
        if (event == null) {
            return;
        }
        final PayloadWrapper<LiveGift> wrapper = event.getWrapper();
        if (wrapper == null) {
            return;
        }
        wrapper.setAnchorUid(getCurrentUid());
        onGift(wrapper);
        // onGift keeps own gifts out of the reward bar while the server does not echo them, so
        // this local copy is the one shown there.
        showGiftReward(wrapper);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSendLiveWelcomeTip(PayloadWrapper wrapper) {
        // Only LIVE_SYS_TEXT wrappers posted on EventBus are added.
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
        // Starts the reward layout; onStop stops the sounds and clears it.
        if (mGiftRd != null) {
            mGiftRd.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopAllSounds();
        if (mGiftRd != null) {
            mGiftRd.clear();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartMatch(PkMatchStartEvent matchStartEvent) {
        // A new match: loopCount back to 0, state MATCHING, and the first request sent.
        loopCount = 0;
        pkState = PkData.State.MATCHING;
        isMatchingPk = matchStartEvent.isHeart();
        requestPkData(isMatchingPk);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onUserEnableVideoEvent(GuestVideoEvent event) {
        Logger2.logDebug("guest", "onUserMuteVideoEvent");
        guestView.refresh(event.enabled);
    }


    @Override
    public void onPrizeGift(PayloadWrapper<LiveSuperLuck> wrapper) {
        // Prize payloads bind only when lucky gifts are shown and no path gift is open.
        if (isLuckyGiftShown()
                && isSuperLuckEnabled) {
            ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
                @Override
                protected void onExecute() {
                    mSuperLuckView.bindData(wrapper.getPayload());
                }
            });
        }
    }

    public void showGuideView() {
        // Hidden rooms skip the guide. It is inflated once and started on its first step.
        if (hidden) {
            return;
        }
        if (guideView == null) {
            ViewStub viewStub = getView().findViewById(R.id.live_viewstub_guide);
            if (viewStub == null) return;
            guideView = (LiveGuideView) viewStub.inflate();
            guideView.setGuideTargets(mFollowIv, mSayTv, mGiftIv, mFreeGiftView);
            guideView.nextStep();
        }
    }

    @Override
    public boolean accepts(PayloadWrapper wrapper) {
        return isAnchorMessage(wrapper);
    }

    @Override
    public void onPathGift(PayloadWrapper<PathGift> wrapper) {
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                getBigGiftView().showPathGift(wrapper.getPayload());
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void removedOpenRedPack(RedPackList redPackList) {
        mLiveRedPackView.remove(redPackList);
    }

    @Override
    public void onRedPackList(PayloadWrapper<RedPackList> wrapper) {
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                mLiveRedPackView.add(wrapper.getPayload());
            }
        });
    }

    public void setModelChangeSelected(boolean flag) {
        m1v1ModelChangeIv.setSelected(flag);
        if (guestView != null)
            guestView.refresh(flag);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void shareEvent(ShareStatusEvent shareStatusEvent) {
        // Runs on the posting thread. Only a successful share is reported, and the reply is
        // ignored.
        if (shareStatusEvent != null && shareStatusEvent.shared) {
            liveViewModel.reportShare2(getCurrentUid()).enqueue(new ResultCallback<ApiResponse>() {
                @Override
                public void onSucceed(ApiResponse result) {
                }

                @Override
                public void onFailed(String message) {
                    // do nothing
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showGiftDialog(GiftPanelEvent giftPanelEvent) {
        showGiftDialog2(getLiveId(), giftPanelEvent.targetUid, giftPanelEvent.giftId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showInputDialog(LiveTrumpEvent trumpEvent) {
        // Input type 1 is stored before the dialog opens.
        new LiveInputRepo().putInputType(1);
        showChatInput();
    }

    @Override
    public void onH5Banner(PayloadWrapper<LiveH5BannerData> wrapper) {
        // Only a visible banner page gets the data. It calls window.getBannerData with the id in
        // quotes and the JSON inserted as a literal.
        if (mBannerFl != null && mBannerFl.getVisibility() == View.VISIBLE) {
            final WebView webView = getBannerWebView();
            if (webView != null) {
                ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
                    @Override
                    protected void onExecute() {
                        LiveH5BannerData payload = wrapper.getPayload();
                        webView.evaluateJavascript("javascript:window" +
                                ".getBannerData(\"" + payload.getId() +
                                "\"," + payload.getJson() + ")", null);
                    }
                });
            }
        }
    }

    public void startRecommendCountdown(long endAt) {
        // A new countdown starts only for a future end. With endAt 2500 ms ahead, ticking restarts
        // at once, and "--" shows until the first tick replaces it.
        recommendCountdownMillis = endAt - System.currentTimeMillis();
        if (recommendCountdownMillis > 0) {
            handler.removeMessages(MessageHandler.WHAT_COUNT_DOWN);
            handler.sendEmptyMessage(MessageHandler.WHAT_COUNT_DOWN);
            mRecommendCardTv.setText("--");
            mRecommendCardTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRouletteOnoff(PayloadWrapper<LiveOnoff> wrapper) {
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                // Toggles the turntable button and posts LiveOnoffEvent.
                LiveOnoff liveOnoff = wrapper.getPayload();
                mIvTurntable
                        .setVisibility(liveOnoff.isOn() ? View.VISIBLE : View.GONE);
                EventBus.getDefault().post(new LiveOnoffEvent());
            }
        });
    }

    @Override
    public void onLuckGift(PayloadWrapper<LiveLuckGift> wrapper) {
        // Skipped in hidden rooms. The notify view is told whether the sender is the signed-in
        // user.
        if (hidden) {
            return;
        }
        LiveLuckGift liveLuckGift = wrapper.getPayload();
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                long uid = UserManager.getInstance().getUser().getUid();
                long sendUid = liveLuckGift.getUser().getUid();
                getLiveNotifyView().show(liveLuckGift.toLiveNotification(), uid == sendUid);
            }
        });
    }

    @Override
    public void onPopPage(final PayloadWrapper<LivePopPage> wrapper) {
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                LivePopPage livePopPage = wrapper.getPayload();
                openWebUrl(livePopPage.getJumpUrl());
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void showGiftDialog(JumpGiftsEvent jumpGiftsEvent) {
        openGiftDialog();
    }

    private void handleRedPointCount(AppRedPointCount appRedPointCount) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live;
    }

    @Override
    protected void initViews(View rootView) {
    }

    /**
     * Renders gift combos for RewardLayout while holding the fragment weakly. bindView, updateView
     * and createEnterAnimation return null once the fragment is gone.
     */
    public static class GiftBarrageAdapter implements RewardLayout.Adapter<GiftCombo> {
        private WeakReference<LiveFragment> fragmentRef;

        public GiftBarrageAdapter(LiveFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        private void onBarrageClick(View itemView, View tv) {
            // The row's tag must hold its GiftCombo; mystery handling is left to NameMaskHelper.
            if (fragmentRef == null || fragmentRef.get() == null) return;
            if (itemView.getTag() != null) {
                GiftCombo giftCombo = (GiftCombo) itemView.getTag();
                NameMaskHelper.INSTANCE.showProfile(fragmentRef.get().getLiveId(),
                        giftCombo.getTheUserId(),
                        giftCombo.isMystery(), fragmentRef.get());
            }
        }

        @Override
        public View updateView(final View itemView, GiftCombo bufferedMessage,
                               GiftCombo showingMessage, int count) {
            // Applies a combo update. A higher total counts up from the old value to the new one
            // and is written back into the buffered message, so the next update starts from there.
            // Going from 300 to 600 counts up and crosses into the 500 fire band.
            if (fragmentRef == null || fragmentRef.get() == null) return null;
            AppCompatTextView tv_times = itemView.findViewById(R.id.gift_barrage_tv_times);
            NumberTextView tv_count = itemView.findViewById(R.id.gift_barrage_tv_count);
            LottieAnimationView timeSav = itemView.findViewById(R.id.gift_barrage_lav_times);
            LottieAnimationView fireSav = itemView.findViewById(R.id.gift_barrage_lav_fire);
            //increase gift count and play animation
            fragmentRef.get().updateComboTimesText(showingMessage.getTimes(), tv_times, count);
            fragmentRef.get().playComboAnimation(timeSav, count, showingMessage, true);
            long oldSize = bufferedMessage.getTheSendGiftSize();
            long newSize = showingMessage.getTheSendGiftSize();
            if (newSize > oldSize) {
                tv_count.animateNumber(oldSize, newSize);
            }
            bufferedMessage.setTheSendGiftSize(newSize);
            fragmentRef.get().playScaleAnimation(count, tv_count);
            fragmentRef.get().playComboFire(fireSav, oldSize, newSize);
            if (fragmentRef.get().isLuckyGiftShown()) {
                fragmentRef.get().playSuperLuck(showingMessage);
            }
            return itemView;
        }

        @Override
        public View bindView(View itemView, GiftCombo item) {
            if (fragmentRef == null || fragmentRef.get() == null) return null;
            AppCompatImageView avatar = itemView.findViewById(R.id.gift_barrage_iv_bg);
            GradientTextView nick = itemView.findViewById(R.id.gift_barrage_tv_username);
            MainAvatarView mainAvatarView = itemView.findViewById(R.id.gift_barrage_sav);
            AppCompatImageView gift = itemView.findViewById(R.id.gift_barrage_iv_gift);
            NumberTextView tv_count = itemView.findViewById(R.id.gift_barrage_tv_count);
            // The avatar click listener is cached in the avatar's tag, so rebinding the row reuses
            // it.
            if (avatar.getTag() == null) {
                View.OnClickListener listener = v -> onBarrageClick(itemView, v);
                avatar.setOnClickListener(listener);
                avatar.setTag(listener);
            } else {
                avatar.setOnClickListener((View.OnClickListener) avatar.getTag());
            }
            // Mystery senders get the mystery avatar, a bold gradient name and the mystery
            // background; other senders get their own avatar, headwear and style background.
            if (item.isMystery()) {
                mainAvatarView.setAvatar(R.drawable.ic_mystery_avatar, "");
                nick.setBold(true);
                nick.enableGradient();
                nick.setText(R.string.mystery_man);
                avatar.setBackgroundResource(LiveDrawables.INSTANCE.getGiftMysteryBackground());
            } else {
                mainAvatarView.setAvatar(item.getAvatar(), item.getHeadwear());
                nick.setBold(false);
                nick.disableGradient();
                nick.setText(Html.fromHtml(item.getAnonymousName()));
                avatar.setBackgroundResource(LiveDrawables.INSTANCE.getGiftBackground(item.getStyle()));
            }
            tv_count.setText(String.valueOf(item.getTheSendGiftSize()));
            GlideImageUtils.loadInto(fragmentRef.get().activity, item.getGiftImg(), gift);
            if (fragmentRef.get().isLuckyGiftShown) {
                fragmentRef.get().playSuperLuck(item);
            }
            return itemView;
        }

        @Override
        public AnimationSet createEnterAnimation() {
            if (fragmentRef == null || fragmentRef.get() == null)
                return null;
            return RewardAnimations.createEnterAnimation(fragmentRef.get().activity);
        }

        @Override
        public void onBarrageStart(View view, GiftCombo item, int count) {
            // Starts the row's enter animation and, when it ends, the combo effects.
            fragmentRef.get().playBarrageEnterAnimation(view, item, count);
        }

        @Override
        public void onItemRecycled(View itemView) {
            // Clears animations and hides the counter and fire when a row is recycled.
            itemView.clearAnimation();
            MainAvatarView mainAvatarView = itemView.findViewById(R.id.gift_barrage_sav);
            LottieAnimationView timeSav = itemView.findViewById(R.id.gift_barrage_lav_times);
            LottieAnimationView fireSav = itemView.findViewById(R.id.gift_barrage_lav_fire);
            if (mainAvatarView != null)
                mainAvatarView.stopSvga();
            if (timeSav != null) {
                fragmentRef.get().stopAnimationIfPlaying(timeSav);
                Logger2.logDebug("fzt", "target timeSav");
                timeSav.setVisibility(View.INVISIBLE);
            }
            if (fireSav != null) {
                fragmentRef.get().stopAnimationIfPlaying(fireSav);
                Logger2.logDebug("fzt", "target fireSav");
                fireSav.setVisibility(View.INVISIBLE);
            }
        }
    }
}
