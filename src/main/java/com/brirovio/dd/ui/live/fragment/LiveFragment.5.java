package com.brirovio.dd.ui.live.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.dream.like.lite.R;
import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveUser;
import com.brirovio.dd.data.im.payload.live.LiveSimpleUser;
import com.brirovio.dd.data.im.payload.live.LiveUser;
import com.brirovio.dd.data.im.payload.pk.PkBoard;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.BulletScreen;
import com.brirovio.dd.data.model.FreeGift;
import com.brirovio.dd.data.model.GiftCombo;
import com.brirovio.dd.data.model.Live;
import com.brirovio.dd.data.model.LiveDetail;
import com.brirovio.dd.data.model.LiveEntryData;
import com.brirovio.dd.data.model.LiveFull;
import com.brirovio.dd.data.model.LiveRoomType;
import com.brirovio.dd.data.model.PkData;
import com.brirovio.dd.data.model.PkGrade;
import com.brirovio.dd.data.model.Relation;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.model.manager.TaskCenterCountLiveData;
import com.brirovio.dd.data.model.manager.UnreadCountLiveData;
import com.brirovio.dd.data.model.manager.UrlManager;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.event.CameraMirrorEvent;
import com.brirovio.dd.event.FollowEvent;
import com.brirovio.dd.event.LiveSettingHelper;
import com.brirovio.dd.event.NotInterestedEvent;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.guestlive.listener.PayloadListener;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.live.activity.LivePlayActivity;
import com.brirovio.dd.ui.live.adapter.SimpleAudienceAdapter;
import com.brirovio.dd.ui.live.adapter.pub.PubAdapter;
import com.brirovio.dd.ui.live.dialog.ActiveSettingDialog;
import com.brirovio.dd.ui.live.dialog.AnchorMoreDialog;
import com.brirovio.dd.ui.live.dialog.AudienceDialog;
import com.brirovio.dd.ui.live.dialog.BeautySettingDialog;
import com.brirovio.dd.ui.live.dialog.Live1v1Dialog;
import com.brirovio.dd.ui.live.dialog.PkDialog;
import com.brirovio.dd.ui.listener.NameMaskHelper;
import com.brirovio.dd.ui.webview.WebViewDialog;
import com.brirovio.dd.ui.widget.LiveTagView;
import com.brirovio.dd.ui.widget.PkBoardView;
import com.brirovio.dd.ui.widget.PkInviteProgressView;
import com.brirovio.dd.ui.widget.giftview.gift2.GiftDialog2;
import com.brirovio.dd.ui.widget.live.FreeGiftComboView;
import com.brirovio.dd.ui.widget.live.GuestView;
import com.brirovio.dd.ui.widget.live.LiveNotifyView;
import com.brirovio.dd.ui.widget.live.LiveSuperLuckNotifyView;
import com.brirovio.dd.ui.widget.live.LiveWishView;
import com.brirovio.dd.ui.widget.pub.PubTextView;
import com.brirovio.dd.ui.widget.pub.PubView;
import com.brirovio.dd.ui.widget.rewardlayout.anim.RewardAnimations;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.FragmentUtils;
import com.brirovio.app.util.LiveDrawables;
import com.brirovio.app.util.Logger2;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.vm.UserViewModel;
import com.youth.banner.Banner;
import org.greenrobot.eventbus.EventBus;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

// Overlay of the live room: follow and PK state, gift combo animations, banners,
// bottom bar and the dialogs opened from the room.
public class LiveFragment extends BaseFragment implements PayloadListener {

    private boolean isGuestMicOn;
    @BindView(R.id.rl_root)
    ConstraintLayout mRootCl;
    @BindView(R.id.ll_fl_more)
    FrameLayout mMoreFl;
    @BindView(R.id.ll_fl_chat)
    FrameLayout mChatFl;
    @BindView(R.id.ll_fl_pk)
    FrameLayout mFlPk;
    @BindView(R.id.fl_guest_live)
    FrameLayout mGuestLiveFl;
    @BindView(R.id.tv_free_gift_combo)
    FreeGiftComboView mFreeGiftComboView;
    @BindView(R.id.live_tag_view)
    LiveTagView mLiveEventTagView;
    @BindView(R.id.live_fl_banner)
    FrameLayout mBannerFl;
    @BindView(R.id.live_iv_setting)
    ImageView mLiveSettingIv;
    @BindView(R.id.bn_vp_live_game)
    Banner mGameRv;
    @BindView(R.id.pv_float)
    PubView mPubPv;
    @BindView(R.id.iv_follow)
    AppCompatImageView mFollowIv;
    @BindView(R.id.live_fl_game_container)
    FrameLayout mLiveGameContainer;
    @BindView(R.id.live_iv_room_type)
    AppCompatImageView mLiveIvRoomType;
    @BindView(R.id.live_iv_data)
    AppCompatImageView mLiveIvData;
    @BindView(R.id.pk_progress)
    PkInviteProgressView mPkProgress;
    @BindView(R.id.live_1v1_invite_iv)
    ImageView m1v1InviteIv;
    @BindView(R.id.live_wish_view)
    LiveWishView mLiveWishView;
    private FragmentActivity activity;
    private LiveSuperLuckNotifyView superLuckNotifyView;
    private boolean isSuperLuckShown;
    private LiveRoomType roomType;
    private UserViewModel userViewModel;
    private boolean entryLoaded;
    private GuestLiveUser guestLiveUser;
    private long audienceCount;
    private boolean followed;
    private PkData.State pkState = PkData.State.IDLE;
    private boolean inPk;
    private PkBoardView pkBoardView;
    private LiveEntryData liveEntryData;
    private MessageHandler handler;
    private int freeGiftMissCount = 0;
    private boolean isFreeGiftShown = false;
    private List<Object> avatarList;
    int avatarIndex;
    private List<com.brirovio.dd.data.model.Banner> bannerList;
    private Anchor anchor;
    private boolean isLoading;
    GuestView guestView;
    private Unbinder unbinder;
    private SimpleAudienceAdapter audienceAdapter;
    private boolean giftIncrLimit;
    private boolean hidden;
    private GiftDialog2 giftDialog;
    LiveNotifyView liveNotifyView;

    public static LiveFragment newInstance(Anchor anchor, boolean is1v1) {
        Bundle args = new Bundle();
        // These keys must match the ones read back from the arguments.
        args.putParcelable("anchor", anchor);
        args.putBoolean("live_is_1v1", is1v1);

        LiveFragment fragment = new LiveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void onAudienceClick(int position) {
        LiveSimpleUser item = audienceAdapter.getItem(position);
        // Positions with no item are ignored.
        if (item == null) {
            return;
        }
        NameMaskHelper.showProfile(getLiveId(), item.getUid(), item.isMystery(), this);
    }

    private void showLive1v1Dialog() {
        Live1v1Dialog dialog = Live1v1Dialog.newInstance(getLiveId(), guestLiveUser);
        if (!dialog.isAdded()) {
            dialog.show(getChildFragmentManager(), "1v1dialog");
        }
    }

    private void showAnchorMoreDialog() {
        AnchorMoreDialog dialog = AnchorMoreDialog.newInstance();
        // The mirror option is offered only while hidden is false.
        dialog.setMirrorVisible(!hidden);
        dialog.setBeautyListener(v -> onAnchorMoreFirstOption(dialog, v));
        dialog.setEffectListener(v -> onAnchorMoreSecondOption(dialog, v));
        dialog.setFlipListener(v -> {
            // Each option dismisses with state loss allowed before posting its event.
            dialog.dismissAllowingStateLoss();
            LiveSettingHelper ev = new LiveSettingHelper();
            EventBus.getDefault().post(ev);
        });
        dialog.setMirrorListener(v -> {
            dialog.dismissAllowingStateLoss();
            EventBus.getDefault().post(new CameraMirrorEvent());
        });
        dialog.show(getChildFragmentManager(), "anchorMoreDialog");
    }

    private void showTaskCenterDialog() {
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
        ActiveSettingDialog.Companion.newInstance()
                .showDialog(getChildFragmentManager());
    }

    private void showAudienceDialog() {
        if (liveEntryData == null) {
            return;
        }
        // Once entry data exists, liveFull, live and liveDetail are all dereferenced without
        // checks.
        LiveFull liveFull = liveEntryData.getLiveFull();
        Live live = liveFull.getLive();
        LiveDetail liveDetail = liveFull.getLiveDetail();
        long liveId = live.getLiveId();
        int admin_limit = liveDetail.getAdminLimit();
        AudienceDialog.newInstance(isAnchorMissing(), liveId, getCurrentUid(), audienceCount, admin_limit)
                .show(getChildFragmentManager(), "audienceDialog");
    }

    private void refreshLive() {
        observeRedPack();
        isFreeGiftShown = true;
    }

    /**
     * Picks the combo border from the new total: below 500 none, 500–1499 the static 500 border,
     * 1500–2999 the static 1500 border, 3000–4999 the 3000 Lottie, and 5000 or more the 5000
     * Lottie. For example, going from 1400 to 1600 switches to the 1500 border, but going from
     * 1600 to 2900 leaves it running. A null view is ignored.
     */
    private void playComboFire(LottieAnimationView fire, long beforeTimes, long afterTimes) {
        if (null == fire) {
            return;
        }
        // Below 500 any border that is showing is stopped and hidden. INVISIBLE keeps the view's
        // layout space.
        if (afterTimes < 500L) {
            stopAnimationIfPlaying(fire);
            fire.setVisibility(View.INVISIBLE);
            return;
        }
        // Each border only starts when the combo total crosses into its range
        if (afterTimes < 1500L) {
            if (beforeTimes < 500L) {
                fire.setVisibility(View.VISIBLE);
                // A Lottie border from a higher range is stopped before the static drawable takes
                // its place.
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
        Animation animation = RewardAnimations.loadEnterAnimation(activity);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation anim) {
                // Combo effects start only after the enter animation ends. A before-count of 0
                // makes the border match the full total.
                playComboFire((LottieAnimationView) itemView.findViewById(R.id.gift_barrage_lav_fire), 0L,
                        giftCombo.getTheSendGiftSize());
                updateComboTimesText(giftCombo.getTimes(),
                        (AppCompatTextView) itemView.findViewById(R.id.gift_barrage_tv_times), position);
                playComboAnimation((LottieAnimationView) itemView.findViewById(R.id.gift_barrage_lav_times),
                        position, giftCombo, false);
                playScaleAnimation(position, (AppCompatTextView) itemView.findViewById(R.id.gift_barrage_tv_count));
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
        // Only counts from 1 to 99 are shown. Zero, negatives and 100 or more hide the text but
        // keep its space.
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
        int comboTimes = giftCombo.getTimes();
        playGiftTimes(giftCombo.getTheUserId(), comboTimes, times, change, position);
    }

    private PubTextView.OnUsernameClickListener createTextViewListener() {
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
        AppCompatImageView avatarIv = v.findViewById(R.id.bullet_screen_avatar_iv);
        AppCompatImageView labelIv = v.findViewById(R.id.bullet_screen_label_iv);
        AppCompatTextView nameTv = v.findViewById(R.id.bullet_screen_name_tv);
        PubTextView contentTv = v.findViewById(R.id.bullet_screen_txt_iv);
        AppCompatImageView bulletIconIv = v.findViewById(R.id.bullet_screen_ex_iv);

        LiveUser user = bullet.getUser();

        contentTv.setText(bullet.getText());
        // The anonymous name is rendered as HTML, so markup in it is interpreted.
        nameTv.setText(Html.fromHtml(user.getAnonymousName()));
        // A null or empty label list throws here and lands in the catch, which hides the label
        // image.
        try {
            GlideImageUtils.loadInto(getContext(),
                    user.getLabels().get(0),
                    labelIv);
        } catch (Exception e) {
            labelIv.setVisibility(View.GONE);
        }
        if (bullet.isVipStyle()) {
            nameTv.setTextColor(Color.parseColor("#FFD329"));
        } else {
            nameTv.setTextColor(getResources().getColor(R.color.white));
        }
        GlideImageUtils.loadWithPlaceholders(getContext(), user.getAvatar(),
                R.drawable.ic_placeholder_avatar,
                R.drawable.ic_placeholder_avatar, avatarIv);

        LiveDrawables drawables = LiveDrawables.instance;
        contentTv.setBackgroundResource(drawables.getBulletScreenBackground(bullet.getStyle(),
                bullet.isVipStyle(), bullet.isNobleStyle()));
        bulletIconIv.setImageResource(drawables.getBulletScreenEx(bullet.getStyle(), bullet.isNobleStyle()));
    }

    private void onFollowOpponentResult(ApiResponse result) {
        if (result.isSuccess()) {
            // Only a successful response marks the opponent as followed. pkBoardView must already
            // exist.
            pkBoardView.setOpponentRelation(true);
        }
    }

    private void updateWishView(boolean visible) {
        if (null != mLiveWishView) {
            // Without entry data the wish view stays hidden even when visible is requested. A null
            // view is skipped.
            if (visible && null != liveEntryData) {
                updateWish(isAnchorMissing());
            } else {
                mLiveWishView.setVisibility(View.GONE);
            }
        }
    }

    private void updatePubLayout(boolean isPk, boolean isGuestMicOn) {
        int pubHeight = calcPubViewHeight(isPk);
        int rightMargin;
        if (isGuestMicOn) {
            ConstraintLayout.LayoutParams guestLayoutParams = (ConstraintLayout.LayoutParams) this.guestView.getLayoutParams();
            // Ends the chat area 8dp left of the guest view. For example, a root width of 1080px,
            // a guest left margin of 760px and 8dp = 24px give 344px. Before layout, getWidth()
            // returns 0.
            rightMargin = mRootCl.getWidth() - guestLayoutParams.leftMargin + DimenUtils.dp2px(8);
        } else {
            rightMargin = DimenUtils.dp2px(104);
        }

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mPubPv.getLayoutParams();
        // Layout params and refresh() are applied only when the margin or height actually changes.
        // This avoids a relayout on every call.
        if (rightMargin != layoutParams.rightMargin || pubHeight != layoutParams.height) {
            layoutParams.rightMargin = rightMargin;
            layoutParams.height = pubHeight;
            mPubPv.setLayoutParams(layoutParams);
            mPubPv.refresh();
        }
    }

    private void onEntryLoaded(LiveEntryData data) {
        // Only the first entry data is taken. Later calls are ignored even if they carry new data.
        if (entryLoaded) {
            return;
        }
        entryLoaded = true;

        // Stored before the refreshes because readers such as updateEventTag and updateWishView
        // return early while it is null.
        this.liveEntryData = data;
        checkLiveRemind();
        scheduleFollowPrompt();
        refreshAll();
    }

    private void refreshBadges() {
        int unreadCount = UnreadCountLiveData.getInstance().getValue();
        int taskCenterCount = TaskCenterCountLiveData.getInstance().getValue();
        updateUnreadCount(unreadCount);
        updateTaskCenterCount(taskCenterCount);
    }

    private void showWishTips(String tips) {
        PayloadWrapper wrapper = new PayloadWrapper<>();
        wrapper.setPayloadType(PayloadType.LIVE_WISH_TIPS);
        wrapper.setPayload(tips);
        mPubPv.addMessage(wrapper);
    }

    private void bindAnchorInfo() {
        if (isAnchorMissing()) {
            User user = UserManager.getInstance().getUser();
            // With no anchor, the header shows the current user and an empty room number.
            updateRoomHeader(user.getShortId(), "", user.getName(), user.getAvatar(), user.getHeadwear());
        } else {
            UserBase userBase = anchor.getUserBase();
            updateRoomHeader(userBase.getShortId(), userBase.getRoomNumber(), userBase.getName(), userBase.getAvatar(),
                    userBase.getHeadwear());
            // Requires the host activity to be a LivePlayActivity.
            Anchor playAnchor = ((LivePlayActivity) getActivity()).getAnchor();
            if (playAnchor != null && playAnchor.getRelation() != null) {
                updateFollowState(playAnchor.getRelation());
            }
        }
    }

    private WebView getBannerWebView() {
        // Only the first child counts, and only when it is a WebView. Otherwise this returns null.
        if (mBannerFl.getChildCount() > 0) {
            View view = mBannerFl.getChildAt(0);
            if (view instanceof WebView) {
                return (WebView) view;
            }
        }
        return null;
    }

    private void removeCurrentBanner() {
        // With two or more banners, only the one on screen is dropped and the rest are fed back
        // in. With none, one, or a null list, the whole container is hidden.
        if (bannerList != null && bannerList.size() >= 2) {
            try {
                mGameRv.releaseBanner();
                // Banner doesn't expose its current item, so it is read by reflection
                Field declaredField = mGameRv.getClass().getDeclaredField("currentItem");
                declaredField.setAccessible(true);
                // currentItem is the banner's looping position. toRealPosition maps it back to an
                // index into bannerList before the removal. A renamed or missing field throws, and
                // the catch below takes it.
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
            // On success the payload must be a FreeGift.
            FreeGift freeGift = (FreeGift) response.getData();
            giftIncrLimit = freeGift.getIncrLimit();
            mFreeGiftComboView.updateGiftCount(freeGift);
        } else {
            // On failure, observeLiveOn is called again while freeGiftMissCount is at most 5. Past
            // that, the counter and the combo progress are reset.
            if (freeGiftMissCount <= 5) {
                observeLiveOn();
            } else {
                freeGiftMissCount = 0;
                mFreeGiftComboView.resetProgress();
            }
        }
    }

    private void onPubHeightChange(int height) {
        Logger2.logDebug("onheightchange", height + "");
        ViewGroup.MarginLayoutParams pubParams = (ViewGroup.MarginLayoutParams) mPubPv.getLayoutParams();
        if (height == 0) {
            pubParams.bottomMargin = 0;
        } else {
            // A non-zero height lifts the chat by that height plus 8dp, so 600px at 3x density
            // gives 624px. applyAlpha gets 1 only when the height is 0.
            if (pubParams.bottomMargin != height + DimenUtils.dp2px(8)) {
                pubParams.bottomMargin = height + DimenUtils.dp2px(8);
            }
        }
        mPubPv.setLayoutParams(pubParams);
        applyAlpha(height == 0 ? 1.0f : 0.0f);
    }

    private void onNotInterestedResult(ApiResponse result) {
        if (result.isSuccess()) {
            NotInterestedEvent event = new NotInterestedEvent(anchor);
            EventBus.getDefault().post(event);
            ToastUtils.showLongResId(R.string.not_interested_success);
        }
    }

    private void observeRoomData(long liveId) {
        userViewModel.getUserInfo(liveId).observe(this, this::updateOpponentRelation);
    }

    private void onPkStart(PkBoard pkBoard) {
        // One-time setup runs only on the first board of a PK. The board view is created before
        // bind below, so every board, the first included, is bound to a non-null view.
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

    /**
     * After an invite ends, the state falls back to LOOP while the guest mic is on and to IDLE
     * otherwise.
     */
    private void onPkInviteStopped() {
        mPkProgress.release();
        clearPkState();
        if (isGuestMicOn) {
            pkState = PkData.State.LOOP;
        } else {
            pkState = PkData.State.IDLE;
        }
    }

    /**
     * Entries are either the grade user's avatar or, for a null or empty list, a drawable resource
     * id, so the list holds Object. Each grade must carry a user.
     */
    private void updateAvatars(List<PkGrade> gradeList) {
        avatarList = new ArrayList<>();
        if (gradeList != null && !gradeList.isEmpty()) {
            for (PkGrade grade : gradeList) {
                avatarList.add(grade.getUser().getAvatar());
            }
        } else {
            avatarList.add(R.drawable.ic_placeholder_avatar);
        }
        // Doubles the list until it has at least three entries, so 1 becomes 2 and then 4, 2
        // becomes 4, and 3 or more stay as they are. Duplicates are expected.
        while (avatarList.size() <= 2) {
            avatarList.addAll(avatarList);
        }
    }

    private void startPkProgress() {
        avatarIndex = 0;
        handler.sendEmptyMessage(10086);
        mPkProgress.setVisibility(View.VISIBLE);
        mPkProgress.setRepeatCount(-1);
        mPkProgress.startAnimation(false);
    }

    private void updateEventTag() {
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
        // Precedence is hidden first, then PK or guest mic, then room type. The switch needs a
        // non-null roomType.
        if (hidden) {
            m1v1InviteIv.setVisibility(View.VISIBLE);
            mLiveSettingIv.setVisibility(View.VISIBLE);
            mChatFl.setVisibility(View.VISIBLE);
        } else if (inPk || isGuestMicOn) {
            isLoading = true;
            mFlPk.setVisibility(View.VISIBLE);
            mMoreFl.setVisibility(View.VISIBLE);
        } else {
            // This path only shows views, except mFlPk in public rooms. Views shown by an earlier
            // call stay visible.
            mGuestLiveFl.setVisibility(View.VISIBLE);
            mLiveIvRoomType.setVisibility(View.VISIBLE);
            switch (roomType) {
                case PUBLIC:
                    isLoading = true;
                    mFlPk.setVisibility(isSuperLuckShown ? View.VISIBLE : View.GONE);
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
        if (liveNotifyView == null) {
            // The ViewStub leaves the hierarchy once inflated, so the lookup succeeds only the
            // first time. The inflated view is cached. This returns null if the stub is gone and
            // nothing was cached. It must be called while the fragment's view exists.
            ViewStub viewById = getView().findViewById(R.id.live_viewstub_notify);
            if (viewById != null) {
                liveNotifyView = (LiveNotifyView) viewById.inflate();
                liveNotifyView.setOnViewClickListener(this::handleNotificationStyle);
            }
        }
        return liveNotifyView;
    }

    private LiveSuperLuckNotifyView getSuperLuckNotifyView() {
        if (superLuckNotifyView == null) {
            // Same one-time inflation as getLiveNotifyView. The inflated view also gets this
            // fragment as its lifecycle owner.
            ViewStub viewById = getView().findViewById(R.id.live_viewstub_sl_notify);
            if (viewById != null) {
                superLuckNotifyView = (LiveSuperLuckNotifyView) viewById.inflate();
                superLuckNotifyView.liveCycleOwner = this;
                superLuckNotifyView.setOnViewClickListener(this::handleNotificationStyle);
            }
        }
        return superLuckNotifyView;
    }

    private void scheduleFollowPrompt() {
        // Schedules message 3 after 30 * 1000 = 30,000 ms, and only when the anchor is not yet
        // followed. Both anchor and its relation must be non-null.
        if (!anchor.getRelation().follow()) {
            handler.sendEmptyMessageDelayed(3, 30 * 1000);
        }
    }

    private void onFollowResult(ApiResponse result) {
        if (result.isSuccess()) {
            followed = true;
            mFollowIv.setVisibility(View.GONE);
            mPubPv.markFollowed();
            checkLiveRemind();
            EventBus.getDefault().post(new FollowEvent(true));
        } else {
            hideLoadingWithText(result.getLocalizedMessage(), false);
        }
        // The follow button is re-enabled whatever the result.
        mFollowIv.setEnabled(true);
    }

    private void updateFollowState(Relation relation) {
        // A null relation counts as not followed and shows the follow button.
        boolean followedNotChecked = relation != null && relation.follow();
        followed = followedNotChecked;
        mFollowIv.setVisibility(followedNotChecked ? View.GONE : View.VISIBLE);
    }

}
