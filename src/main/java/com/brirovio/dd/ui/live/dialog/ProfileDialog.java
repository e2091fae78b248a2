/*
 * Shows one user's profile inside a live room as a dialog: name, room number or short id, title,
 * bio, labels, anchor level, fan and following counts, avatar and VIP badge, plus report,
 * settings, follow, chat, mention and go-to-live actions. newInstance packs the arguments,
 * onCreate reads them, registers with EventBus and gets the view models, and onCreateDialog
 * inflates and binds the layout, then starts the user info request. A successful response goes
 * through onUserInfoLoaded into bindUserInfo, which fills the views and stores the permissions,
 * blacklist flag, userBase and canChat that later clicks and the settings dialog read. When opened
 * for the anchor, follow state is shared through FollowEvent posts and subscriptions, and
 * onDestroyView unregisters and unbinds.
 */
package com.brirovio.dd.ui.live.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.dream.like.lite.R;
import com.brirovio.app.ui.dialogfix.WeakListenerDialog;
import com.brirovio.app.util.LiveDrawables;
import com.brirovio.app.util.Logger2;
import com.brirovio.app.util.TextFormatUtils;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.data.model.AtUser;
import com.brirovio.dd.data.model.ChatUser;
import com.brirovio.dd.data.model.Live;
import com.brirovio.dd.data.model.LiveUserInfo;
import com.brirovio.dd.data.model.Relation;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.model.UserDetail;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.event.BlackStatusEvent;
import com.brirovio.dd.event.FollowEvent;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.live.activity.LivePushActivity;
import com.brirovio.dd.ui.me.anchorlevel.activity.AnchorLevelActivity;
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity;
import com.brirovio.dd.ui.msg.activity.ChatActivity;
import com.brirovio.dd.ui.widget.BrightIdView;
import com.brirovio.dd.ui.widget.CustomerTitleView;
import com.brirovio.dd.ui.widget.GradientTextView;
import com.brirovio.dd.ui.widget.LabelView;
import com.brirovio.dd.ui.widget.MainAvatarView;
import com.brirovio.dd.vm.LiveUserViewModel;
import com.brirovio.dd.vm.LiveViewModel;
import com.brirovio.dd.vm.RelationViewModel;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
* 直播间用户详细资料弹框
* */
public class ProfileDialog extends BaseLiveDialog {
    /**
     * The view fields are set by ButterKnife.bind in onCreateDialog and reset to null by the
     * unbinder in onDestroyView, so they hold views only between those two calls.
     */
    @BindView(R.id.avatar_sav)
    MainAvatarView mAvatarIv;
    @BindView(R.id.profile_iv_setting)
    AppCompatImageView mSettingIv;
    @BindView(R.id.profile_tv_username)
    AppCompatTextView mUsernameTv;
    @BindView(R.id.profile_id_view)
    BrightIdView mIdView;
    @BindView(R.id.profile_lbv)
    LabelView mLabelView;
    @BindView(R.id.profile_tv_bio)
    AppCompatTextView mBioTv;
    @BindView(R.id.profile_tv_follow)
    AppCompatTextView mFollowTv;
    @BindView(R.id.profile_ll_action)
    LinearLayoutCompat mActionLl;
    /**
     * Only its background is set, in bindAvatarAndVip, to the drawable chosen from the noble and
     * VIP levels.
     */
    @BindView(R.id.profile_ll_vip)
    AppCompatImageView mVipLl;
    @BindView(R.id.profile_fl_follow)
    FrameLayout mFollowFl;
    @BindView(R.id.profile_ll_bg)
    LinearLayoutCompat mBgLl;
    @BindView(R.id.profile_iv_report)
    AppCompatImageView mReportIv;
    @BindView(R.id.space_btn)
    Space mBtnSpace;
    @BindView(R.id.profile_fl_chat)
    FrameLayout mChatFl;
    @BindView(R.id.data_iv1)
    AppCompatImageView mDataIv1;
    @BindView(R.id.data_iv2)
    AppCompatImageView mDataIv2;
    @BindView(R.id.data_iv3)
    AppCompatImageView mDataIv3;
    @BindView(R.id.data_tv_title1)
    AppCompatTextView mDataTvTitle1;
    @BindView(R.id.data_tv_title2)
    AppCompatTextView mDataTvTitle2;
    @BindView(R.id.data_tv_title3)
    AppCompatTextView mDataTvTitle3;
    @BindView(R.id.data_tv_label1)
    AppCompatTextView mDataTvLabel1;
    @BindView(R.id.data_tv_label2)
    AppCompatTextView mDataTvLabel2;
    @BindView(R.id.data_tv_label3)
    AppCompatTextView mDataTvLabel3;
    @BindView(R.id.data_fl2)
    FrameLayout mDataFl2;
    @BindView(R.id.data_fl1)
    FrameLayout mDataFl1;
    @BindView(R.id.data_shadow_iv1)
    AppCompatImageView mDataShadowIv1;
    @BindView(R.id.custom_title_view)
    CustomerTitleView mCustomerTitleView;
    @BindView(R.id.room_id_tv)
    GradientTextView mRoomIdTv;
    @BindView(R.id.fl_living)
    FrameLayout mFlLiving;
    @BindView(R.id.lav_living)
    LottieAnimationView mLavLiving;


    /**
     * The room this dialog was opened from; bindUserInfo compares it with the user's own live to
     * decide whether the living entry is shown.
     */
    private long liveId;
    /**
     * The profile's user id, compared with the logged-in user's uid to hide the setting, report
     * and action controls on one's own profile.
     */
    private long targetUid;
    /**
     * When true, follow changes are posted as FollowEvent and incoming FollowEvents update the
     * follow button.
     */
    private boolean anchor;
    private UserBase userBase;
    private Unbinder unbinder;
    /**
     * These three flags stay false until user info loads, and are passed as a snapshot to
     * ProfileSettingDialog at the moment it opens.
     */
    private boolean adminPermission;
    private boolean kickPermission;
    private boolean forbidPermission;
    /**
     * Set from the relation on load and overwritten by any later BlackStatusEvent.
     */
    private boolean blacklisted;
    private RelationViewModel relationViewModel;
    private LiveUserViewModel liveUserViewModel;
    /**
     * False until user info loads, so a FollowEvent handled before that hides the chat button.
     */
    private boolean canChat;
    private boolean pkOpponent;
    private Live live;

    /**
     * These overloads default anchor and then pkOpponent to false.
     */
    public static ProfileDialog newInstance(long liveId, long tid) {
        return newInstance(liveId, tid, false);
    }

    public static ProfileDialog newInstance(long liveId, long tid, boolean anchor) {
        return newInstance(liveId, tid, anchor, false);
    }

    /**
     * The bundle keys here must match the keys read back in initArgsAndViewModels.
     */
    public static ProfileDialog newInstance(long liveId, long tid, boolean anchor, boolean pkOpponent) {
        Bundle bundle = new Bundle();
        bundle.putLong("live_id", liveId);
        bundle.putLong("tid", tid);
        bundle.putBoolean("is_anchor", anchor);
        bundle.putBoolean("pk_opponent", pkOpponent);
        ProfileDialog dialog = new ProfileDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be read here, before onCreateDialog, because updateToolbarVisibility
        // there already compares against targetUid.
        initArgsAndViewModels();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        @SuppressLint("InflateParams")
        View root = View.inflate(getActivity(), R.layout.dialog_profile, null);
        // The unbinder is kept so onDestroyView can clear the bound views.
        unbinder = ButterKnife.bind(this, root);
        WeakListenerDialog dialog = createDialog(root, R.style.Dialog,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // Binding must come first, because both calls write into bound views; the info request
        // starts only once the views exist to receive its result.
        updateToolbarVisibility();
        loadUserInfo();
        return dialog;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onFollowAnchor(FollowEvent event) {
        // Only an anchor profile reacts, because the event carries just a flag with no user id.
        if (anchor) {
            updateFollowButtons(event.isFollow());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBlack(BlackStatusEvent event) {
        // Only the flag changes here; it takes effect the next time the settings dialog is opened.
        blacklisted = event.isBlack();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets the dialog be added even after the host has saved its
        // state; an IllegalStateException is logged rather than thrown to the caller.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Logger2.logError("ProfileDialog", e.getLocalizedMessage());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The Lottie animation is stopped before the unbinder clears the view fields.
        mLavLiving.cancelAnimation();
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void updateFollowButtons(boolean followed) {
        mActionLl.setVisibility(isSelfProfile() ? View.GONE : View.VISIBLE);
        // The follow button never comes back for a followed user: with followed true the text
        // becomes followed, the button is disabled and hidden, and nothing here unfollows.
        mFollowFl.setEnabled(!followed);
        mFollowTv.setText(followed ? R.string.followed : R.string.follow);
        mFollowFl.setVisibility(followed ? View.GONE : View.VISIBLE);
        mChatFl.setVisibility(canChat ? View.VISIBLE : View.GONE);
    }

    private void openChat() {
        // userBase is null until the info has loaded, so a chat tap before then does nothing.
        if (userBase == null) {
            return;
        }
        ChatUser user = new ChatUser();
        user.setId(userBase.getUid());
        user.setName(userBase.getName());
        user.setAvatar(userBase.getAvatar());
        user.setGender(userBase.getGender());
        // The chat user gets a single label, the level icon.
        user.setLabels(Arrays.asList(userBase.getLevelIcon()));

        startActivity(ChatActivity.createIntent(getContext(), user, false));

    }

    private void openReportDialog() {
        // Using the child fragment manager ties the report dialog to this dialog's lifecycle.
        ReportDialog.newInstance(targetUid).show(getChildFragmentManager(), "reportDialog");
    }

    private void openSettingDialog() {
        ProfileSettingDialog.newInstance(liveId, targetUid, adminPermission, kickPermission, forbidPermission, blacklisted).show(getChildFragmentManager(), "ProfileSettingDialog");
    }

    private void observeUserInfo() {
        // Observed with this dialog as lifecycle owner, so results are delivered only while it is
        // active.
        liveUserViewModel.fetchUserInfo2(liveId, targetUid).observe(this, this::onUserInfoLoaded);
    }

    private void bindUserInfo(LiveUserInfo userInfo) {
        adminPermission = userInfo.hasAdminPermission();
        kickPermission = userInfo.hasKickPermission();
        forbidPermission = userInfo.hasForbidPermission();

        userBase = userInfo.getUserBase();
        UserDetail userDetail = userInfo.getUserDetail();
        Relation relation = userInfo.getRelation();
        // A missing relation counts as not blacklisted here and as not followed below.
        blacklisted = relation != null && relation.black();
        mUsernameTv.setText(userBase.getName());//用户昵称
        // The room number takes priority; exactly one of the room number view and the short id
        // view is visible.
        if (!TextUtils.isEmpty(userBase.getRoomNumber())) {
            mRoomIdTv.setVisibility(View.VISIBLE);
            mIdView.setVisibility(View.GONE);
            mRoomIdTv.setText(userBase.getRoomNumber()); //直播间id
        } else {
            mRoomIdTv.setVisibility(View.GONE);
            mIdView.setVisibility(View.VISIBLE);
            mIdView.showBright(userBase.getIdType(),  userBase.getShortId() + "", userBase.getShortIdStyle(), Boolean.TRUE);//短id
        }
        if (!TextUtils.isEmpty(userBase.getTitle())) {       //称号
            mCustomerTitleView.setText(userBase.getTitle());
            mCustomerTitleView.setVisibility(View.VISIBLE);
        } else {
            mCustomerTitleView.setVisibility(View.GONE);
        }
        mBioTv.setText(userDetail.getBio());
        live = userInfo.getLive();
        // The living entry shows only when the user has a live, it is not this room, and
        // LivePushActivity.liveStarted is false; for example, liveId 10 with the user live in room
        // 20 and no push running shows it.
        if (live == null || live.getLiveId() == liveId || LivePushActivity.liveStarted) {
            mFlLiving.setVisibility(View.GONE);
        } else {
            mFlLiving.setVisibility(View.VISIBLE);

        }
        mLabelView.setData(userBase.getLabelList());
        // The level views are filled even when hidden, so visibility alone controls whether they
        // appear.
        mDataFl1.setVisibility(userBase.isShowAnchorLevel() ? View.VISIBLE : View.GONE);
        mDataFl1.setBackgroundResource(LiveDrawables.instance.getAnchorLevelBackground(userBase.getLiveLevel(), false));//主播等级背景
        mDataShadowIv1.setImageResource(LiveDrawables.instance.getAnchorLevelShadow(userBase.getLiveLevel())); //主播等级阴影
        mDataIv1.setImageResource(LiveDrawables.instance.getAnchorLevelIcon(userBase.getLiveLevel()));//主播等级图标
        mDataTvTitle1.setText(userBase.getLiveLevel() + "");//主播等级数字

        mDataIv2.setImageResource(R.drawable.ic_pf_fans);  //粉丝图标
        mDataTvTitle2.setText(TextFormatUtils.formatCompactNumber(userInfo.getFansCount()));//粉丝数
        mDataTvLabel2.setText(R.string.fans);//粉丝文字

        mDataIv3.setImageResource(R.drawable.ic_pf_following);//关注图标
        mDataTvTitle3.setText(TextFormatUtils.formatCompactNumber(userInfo.getFollowCount()));//关注数
        mDataTvLabel3.setText(R.string.following);//关注文字

        boolean followed = relation != null && relation.follow();//是否关注
        // This post also reaches this dialog's own onFollowAnchor, which re-applies the same
        // followed value later on the main thread.
        if (anchor) {
            EventBus.getDefault().post(new FollowEvent(followed));
        }
        // canChat must be set before updateFollowButtons, which reads it to show or hide the chat
        // button.
        canChat = userInfo.isCanChat();
        updateFollowButtons(followed);
        bindAvatarAndVip();
    }

    private void followUser() {
        // The true argument asks for a follow; the response is handled in onFollowResult.
        relationViewModel.followUser(true, targetUid).observe(this, this::onFollowResult);
    }

    private void initArgsAndViewModels() {
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            liveId = bundle.getLong("live_id");
            targetUid = bundle.getLong("tid");
            anchor = bundle.getBoolean("is_anchor");
            pkOpponent = bundle.getBoolean("pk_opponent");
        }
        // Both view models are scoped to this fragment.
        liveUserViewModel = ViewModelProviders.of(this).get(LiveUserViewModel.class);//用户信息
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);//关注 取消关注
        LiveViewModel liveViewModel = ViewModelProviders.of(this).get(LiveViewModel.class);

    }

    private void updateToolbarVisibility() {
        boolean selfProfile = isSelfProfile();
        // INVISIBLE keeps the icon's space in the layout; the setting icon is also hidden for a PK
        // opponent, the report icon only on one's own profile.
        mSettingIv.setVisibility(selfProfile || pkOpponent ? View.INVISIBLE : View.VISIBLE);
        mReportIv.setVisibility(selfProfile ? View.INVISIBLE : View.VISIBLE);
        mRoomIdTv.setAkrobatTypeface();
    }

    private boolean isSelfProfile() {
        // Compares the logged-in user's uid with the profile's uid.
        return UserManager.getInstance().getUser().getUid() == targetUid; //是否是自己的用户profile
    }

    private void enterLiveRoom() {
        // Reachable only by tapping the living entry, which becomes visible only after
        // bindUserInfo has set userBase.
        PageRouter.openLive(getContext(), this, userBase.getUid());
    }

    /**
     * The annotation has no ids; the generated binder attaches this handler to each clickable
     * view, and the switch tells them apart.
     */
    @OnClick
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.profile_iv_report:
                openReportDialog();
                break;
            case R.id.profile_fl_chat:
                openChat();
                break;
            case R.id.profile_fl_follow:
                followUser(); //发送关注请求
                break;
            //头像点击
            case R.id.avatar_sav:
                openUserInfo();
                break;
            case R.id.profile_iv_setting:  //设置
                openSettingDialog();
                break;
            case R.id.data_fl1: //主播等级
                // The anchor level page opens only from one's own profile; on any other profile
                // the tap does nothing.
                if (UserManager.getInstance().getUser().getUid() == targetUid) {
                    AnchorLevelActivity.Companion.start(getContext());
                }
                break;
            case R.id.fl_living://点击正在直播 跳转到对应房间
                enterLiveRoom();
                break;
            case R.id.profile_fl_at:
                // Posts the user for mention and then closes the dialog.
                EventBus.getDefault().post(new AtUser(userBase.getUid(), userBase.getName()));
                dismissAllowingStateLoss();
                break;
        }
    }

    private void openUserInfo() {
        startActivity(UserInfoActivity.createIntent(getContext(), targetUid));
    }

    private void onUserInfoLoaded(ApiResponse<LiveUserInfo> result) {
        if (result.isSuccess()) {
            bindUserInfo(result.getData());
        } else {
            // On failure the server message is shown, and the views keep their inflated contents.
            ToastUtils.showShortText(result.getLocalizedMessage());
        }
    }

    private void onFollowResult(ApiResponse<?> result) {
        if (result.isSuccess()) {
            // The toast below is shown for both success and failure.
            if (anchor) {
                EventBus.getDefault().post(new FollowEvent(true));
            }
            updateFollowButtons(true);
        }
        ToastUtils.showShortText(result.getLocalizedMessage());
    }

    private void loadUserInfo() {
        observeUserInfo();
    }

    private void bindAvatarAndVip() {// 加载头像
        // Called at the end of bindUserInfo, after userBase has been set.
        mAvatarIv.setAvatar(userBase.getAvatar(), userBase.getHeadwear());
        //显示最大的vip标识
        mVipLl.setBackgroundResource(LiveDrawables.instance.getNobleVipBackground(userBase.getNobleLevel(), userBase.getVipLevel()));
    }


}
