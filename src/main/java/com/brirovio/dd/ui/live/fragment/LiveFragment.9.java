package com.brirovio.dd.ui.live.fragment;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AnimationSet;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.dream.like.lite.R;
import com.brirovio.dd.event.LiveOnoffEvent;
import com.brirovio.dd.event.LiveTrumpEvent;
import com.brirovio.dd.event.JumpGiftsEvent;
import com.brirovio.dd.event.ShareStatusEvent;
import com.brirovio.dd.event.GiftPanelEvent;
import com.brirovio.dd.event.PkMatchStartEvent;
import com.brirovio.dd.event.GuestVideoEvent;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.net.core.ResultCallback;
import com.brirovio.dd.guestlive.listener.PayloadListener;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.live.LiveH5BannerData;
import com.brirovio.dd.data.im.payload.live.LiveLuckGift;
import com.brirovio.dd.data.im.payload.live.LiveOnoff;
import com.brirovio.dd.data.im.payload.live.LivePopPage;
import com.brirovio.dd.data.im.payload.live.LiveSuperLuck;
import com.brirovio.dd.data.im.payload.live.PathGift;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.AppRedPointCount;
import com.brirovio.dd.data.model.BulletScreen;
import com.brirovio.dd.data.model.GiftCombo;
import com.brirovio.dd.data.model.PkData;
import com.brirovio.dd.data.model.RedPackList;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.LiveInputRepo;
import com.brirovio.dd.data.repository.TurntableRepo;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.widget.GradientTextView;
import com.brirovio.dd.ui.widget.MainAvatarView;
import com.brirovio.dd.ui.widget.live.GuestView;
import com.brirovio.dd.ui.widget.live.LiveEntryAnim;
import com.brirovio.dd.ui.widget.live.LiveGuideView;
import com.brirovio.dd.ui.widget.live.LiveNotifyView;
import com.brirovio.dd.ui.widget.live.LiveSuperLuckNotifyView;
import com.brirovio.dd.ui.widget.live.SuperLuckView;
import com.brirovio.dd.ui.widget.live.bulletscreen.BulletScreenView;
import com.brirovio.dd.ui.widget.live.rp.RedPackView;
import com.brirovio.dd.ui.widget.rewardlayout.RewardLayout;
import com.brirovio.dd.ui.widget.rewardlayout.anim.RewardAnimations;
import com.brirovio.dd.ui.widget.risenum.NumberTextView;
import com.brirovio.dd.ui.listener.NameMaskHelper;
import com.brirovio.app.util.LiveDrawables;
import com.brirovio.app.util.ThreadUtils;
import com.brirovio.app.util.Logger2;
import com.brirovio.app.util.LifecycleSafeTask;
import com.brirovio.dd.vm.GuestLiveViewModel;
import com.brirovio.dd.vm.LiveItemsViewModel;
import com.brirovio.dd.vm.LiveViewModel;
import com.brirovio.dd.vm.PkViewModel;
import com.brirovio.dd.vm.RedPackViewModel;
import com.brirovio.dd.vm.TurntableViewModel;
import com.brirovio.dd.vm.UserViewModel;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveFragment extends BaseFragment
        implements PayloadListener {
    @BindView(R.id.live_tv_send_message)
    TextView mSayTv;
    @BindView(R.id.live_free_gift_layout)
    View mFreeGiftView;
    @BindView(R.id.live_iv_follow)
    AppCompatImageView mFollowIv;
    @BindView(R.id.live_iv_popup_gift)
    LottieAnimationView mGiftIv;
    @BindView(R.id.m1v1ModelChangeIv)
    ImageView m1v1ModelChangeIv;
    @BindView(R.id.live_tv_recommend_card)
    AppCompatTextView mRecommendCardTv;
    @BindView(R.id.live_rd_tower_gift_track)
    RewardLayout mGiftRd;
    @BindView(R.id.live_view_super_luck)
    SuperLuckView mSuperLuckView;
    @BindView(R.id.live_fl_banner)
    FrameLayout mBannerFl;
    @BindView(R.id.live_aiv_turntable)
    AppCompatImageView mIvTurntable;
    GuestView guestView;
    LiveEntryAnim liveEntryAnim;
    BulletScreenView<BulletScreen> bulletScreenView;
    @BindView(R.id.live_red_pack_view)
    RedPackView mLiveRedPackView;
    LiveNotifyView liveNotifyView;
    private MessageHandler handler;
    private Unbinder unbinder;
    private LiveGuideView guideView;
    private Anchor anchor;
    private LiveSuperLuckNotifyView superLuckNotifyView;
    private UserViewModel userViewModel;
    private LiveViewModel liveViewModel;
    private LiveItemsViewModel liveItemsViewModel;
    private GuestLiveViewModel guestLiveViewModel;
    private PkViewModel pkViewModel;
    private RedPackViewModel redPackViewModel;
    private TurntableViewModel turntableViewModel;
    private TurntableRepo turntableRepo;
    private List<Object> avatarList;
    private boolean hidden;
    private boolean isHot;
    private long recommendRemainingMillis;
    private FragmentActivity activity;
    private boolean isMatchingPk;
    private PkData.State pkState = PkData.State.IDLE;
    private int loopCount = 0;
    private ArrayMap<Integer, ObjectAnimator> animatorMap;
    private Map<Integer, Integer> soundIds;
    private boolean isLuckyGiftShown;
    private boolean isSuperLuckEnabled = true;
    private boolean isSuperLuckShown;
    private boolean isGiftPanelOpen = false;
    private boolean guestLiveAccepted;
    private boolean isFreeGiftShown = false;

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
    public void onSuperLuckJackpot(PayloadWrapper<LiveSuperLuck> wrapper) {
        if (isPkRunning()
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
        showGiftDialogFor(getLiveId(), giftPanelEvent.targetUid, giftPanelEvent.giftId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showInputDialog(LiveTrumpEvent trumpEvent) {
        new LiveInputRepo().putInputType(1);
        showChatInput();
    }

    @Override
    public void onH5Banner(PayloadWrapper<LiveH5BannerData> wrapper) {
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
        recommendRemainingMillis = endAt - System.currentTimeMillis();
        if (recommendRemainingMillis > 0) {
            handler.sendEmptyMessage(MessageHandler.WHAT_COUNT_DOWN);
            mRecommendCardTv.setText("--");
            mRecommendCardTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLiveOnoff(PayloadWrapper<LiveOnoff> wrapper) {
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                LiveOnoff liveOnoff = wrapper.getPayload();
                mIvTurntable
                        .setVisibility(liveOnoff.isOn() ? View.VISIBLE : View.GONE);
                EventBus.getDefault().post(new LiveOnoffEvent());
            }
        });
    }

    @Override
    public void onLuckGift(PayloadWrapper<LiveLuckGift> wrapper) {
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

    public void resetPkState() {
        resetPkProgress();
    }

    public static class GiftBarrageAdapter implements RewardLayout.Adapter<GiftCombo> {
        private WeakReference<LiveFragment> fragmentRef;

        public GiftBarrageAdapter(LiveFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        private void onBarrageClick(View itemView, View tv) {
            if (fragmentRef == null || fragmentRef.get() == null) return;
            if (itemView.getTag() != null) {
                GiftCombo giftCombo = (GiftCombo) itemView.getTag();
                NameMaskHelper.showProfile(fragmentRef.get().getLiveId(),
                        giftCombo.getTheUserId(),
                        giftCombo.isMystery(), fragmentRef.get());
            }
        }

        @Override
        public View updateView(final View itemView, GiftCombo bufferedMessage,
                               GiftCombo showingMessage, int count) {
            if (fragmentRef == null || fragmentRef.get() == null) return null;
            AppCompatTextView tv_times = itemView.findViewById(R.id.gift_barrage_tv_times);
            NumberTextView tv_count = itemView.findViewById(R.id.gift_barrage_tv_count);
            LottieAnimationView timeSav = itemView.findViewById(R.id.gift_barrage_lav_times);
            LottieAnimationView fireSav = itemView.findViewById(R.id.gift_barrage_lav_fire);
            //increase gift count and play animation
            fragmentRef.get().showComboTimes(showingMessage.getTimes(), tv_times, count);
            fragmentRef.get().playComboAnimation(timeSav, count, showingMessage, true);
            long oldSize = bufferedMessage.getTheSendGiftSize();
            long newSize = showingMessage.getTheSendGiftSize();
            if (newSize > oldSize) {
                tv_count.animateNumber(oldSize, newSize);
            }
            bufferedMessage.setTheSendGiftSize(newSize);
            fragmentRef.get().playScaleAnimation(count, tv_count);
            fragmentRef.get().playComboFire(fireSav, oldSize, newSize);
            if (fragmentRef.get().isPkRunning()) {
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
            if (avatar.getTag() == null) {
                View.OnClickListener listener = v -> onBarrageClick(itemView, v);
                avatar.setOnClickListener(listener);
                avatar.setTag(listener);
            } else {
                avatar.setOnClickListener((View.OnClickListener) avatar.getTag());
            }
            if (item.isMystery()) {
                mainAvatarView.setAvatar(R.drawable.ic_mystery_avatar, "");
                nick.setBold(true);
                nick.enableGradient();
                nick.setText(R.string.mystery_man);
                avatar.setBackgroundResource(LiveDrawables.instance.getGiftMysteryBackground());
            } else {
                mainAvatarView.setAvatar(item.getAvatar(), item.getHeadwear());
                nick.setBold(false);
                nick.disableGradient();
                nick.setText(Html.fromHtml(item.getAnonymousName()));
                avatar.setBackgroundResource(LiveDrawables.instance.getGiftBackground(item.getStyle()));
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
            fragmentRef.get().playGiftBarrage(view, item, count);
        }

        @Override
        public void onItemRecycled(View itemView) {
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

    private static class MessageHandler extends Handler {
        private final WeakReference<LiveFragment> fragmentRef;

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
                    fragment.showWishTips((String) msg.obj);
                    break;
            }
        }
    }
}
