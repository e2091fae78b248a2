/*
 * Shows the signed-in user's profile page: header and badges, follow/fan/visitor/footprint counts,
 * wallet figures, VIP status, recommended dress-up items and unread counters, and routes each tap
 * to another screen. Each time the page becomes visible (onResume while not hidden, or
 * onHiddenChanged to shown), refreshContent requests user info, account and dress-up data through
 * LiveData. A successful user-info result then requests relation counts and VIP data and writes a
 * rebuilt User back to UserManager. EventBus registration follows visibility: it is added on show
 * or resume and removed on hide, pause and view destruction, so the sticky red-point event arrives
 * only while the page is on screen.
 */
package com.brirovio.dd.ui.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dream.like.lite.R;
import com.brirovio.app.util.ClipboardUtil;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.StatusBarUtils;
import com.brirovio.app.util.TextFormatUtils;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.analytics.AnalyticsTracker;
import com.brirovio.dd.analytics.EventType;
import com.brirovio.dd.data.model.Account;
import com.brirovio.dd.data.model.AppRedPointCount;
import com.brirovio.dd.data.model.Noble;
import com.brirovio.dd.data.model.RelationCount;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.model.UserDetail;
import com.brirovio.dd.data.model.UserInfo;
import com.brirovio.dd.data.model.UserPrivacy;
import com.brirovio.dd.data.model.Vip;
import com.brirovio.dd.data.model.VipData;
import com.brirovio.dd.data.model.manager.BillingPurchaseManager;
import com.brirovio.dd.data.model.manager.UnreadCountLiveData;
import com.brirovio.dd.data.model.manager.UrlManager;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.RelationCountRepo;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.event.CloseMeEvent;
import com.brirovio.dd.event.VersionCheckEvent;
import com.brirovio.dd.event.HasFollowEvent;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.bright.activity.BrightIdActivity;
import com.brirovio.dd.ui.me.account.activity.LiveDataActivity;
import com.brirovio.dd.ui.me.dressup.activity.DressUpActivity;
import com.brirovio.dd.ui.me.dressup.activity.DressUpBackpackActivity;
import com.brirovio.dd.ui.me.dressup.adapter.MeDressUpAdapter;
import com.brirovio.dd.ui.me.footprint.activity.FootprintActivity;
import com.brirovio.dd.ui.me.info.activity.ContactActivity;
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity;
import com.brirovio.dd.ui.me.level.MyLevelActivity;
import com.brirovio.dd.ui.me.noble.activity.NobleActivity;
import com.brirovio.dd.ui.me.setting.activity.SettingActivity;
import com.brirovio.dd.ui.me.vip.VipActivity;
import com.brirovio.dd.ui.me.visitor.VisitorActivity;
import com.brirovio.dd.ui.me.wallet.activity.BeansActivity;
import com.brirovio.dd.ui.me.wallet.activity.WalletActivity;
import com.brirovio.dd.ui.msg.activity.MessageActivity;
import com.brirovio.dd.ui.version.VersionUpdateActivity;
import com.brirovio.dd.ui.webview.WebViewActivity;
import com.brirovio.dd.ui.widget.BrightIdView;
import com.brirovio.dd.ui.widget.LabelView;
import com.brirovio.dd.ui.widget.MainAvatarView;
import com.brirovio.dd.vm.DressViewModel;
import com.brirovio.dd.vm.FootprintViewModel;
import com.brirovio.dd.vm.RelationViewModel;
import com.brirovio.dd.vm.ShopViewModel;
import com.brirovio.dd.vm.UserViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends BaseFragment {


    @BindView(R.id.me_label)
    LabelView mLabelView;

    @BindView(R.id.view_state_bar)
    View viewStateBar;
    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.iv_back)
    AppCompatImageView mIvBack;
    @BindView(R.id.tv_name_top)
    AppCompatTextView mTvNameTop;
    @BindView(R.id.avatar_sav)
    MainAvatarView headImg;

    @BindView(R.id.id_view)
    BrightIdView mIdView;
    @BindView(R.id.me_uid)
    BrightIdView mUid;
    @BindView(R.id.me_tv_username)
    AppCompatTextView mUsernameTv;
    @BindView(R.id.me_vip_iv)
    AppCompatImageView vipLevelIconIv;
    /**
     * Produced by ButterKnife.bind in initViews and released in onDestroyView, which clears the
     * bound view fields.
     */
    private Unbinder unbinder;
    @BindView(R.id.iv_anchor_type)
    AppCompatImageView mIvAnchorType;
    @BindView(R.id.iv_level)
    AppCompatImageView mIvLevel;
    @BindView(R.id.follow_count_tv)
    AppCompatTextView followCountTv;
    @BindView(R.id.fans_count_tv)
    AppCompatTextView fansCountTv;
    @BindView(R.id.beans_tv)
    AppCompatTextView beansTv;
    @BindView(R.id.balance_tv)
    AppCompatTextView balanceTv;
    @BindView(R.id.income_tv)
    AppCompatTextView mIncomeTv;

    @BindView(R.id.vip_tip)
    AppCompatTextView vipTipTv;
    @BindView(R.id.vip_action)
    AppCompatTextView vipActionTv;
    @BindView(R.id.iv_vip_label)
    AppCompatImageView vipLabelIv;
    @BindView(R.id.footprint_count_tv)
    AppCompatTextView mFootprintCountTv;

    @BindView(R.id.rv_store)
    RecyclerView mRvStore;
    /**
     * Shown or hidden on every refresh from VersionUpdateActivity.showNewest.
     */
    @BindView(R.id.view_update_remark)
    View settingRedPointView;

    @BindView(R.id.task_unread_num_tv)
    AppCompatTextView taskUnreadNumTv;
    @BindView(R.id.iv_noble_level)
    AppCompatImageView mIvNobleLevel;
    @BindView(R.id.ll_message)
    LinearLayoutCompat mLlMessage;
    @BindView(R.id.message_num_tv)
    AppCompatTextView mTvMessageNum;
    @BindView(R.id.visitor_count_tv)
    AppCompatTextView mVisitorCountTv;
    /**
     * Made visible by handleRelationCount when the stored visitor count changes, and hidden again
     * when the visitor row is tapped.
     */
    @BindView(R.id.v_visitor_red_point)
    View mVisitorRedPointV;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;


    /**
     * Captured in initData and used by openDressUpStore and openVip instead of calling
     * getContext() again.
     */
    private Context context;
    private DressViewModel dressViewModel;
    private FootprintViewModel footprintViewModel;
    private MeDressUpAdapter dressUpAdapter;
    private UserViewModel userViewModel;
    private ShopViewModel shopViewModel;
    private RelationViewModel relationViewModel;
    /**
     * Stays null until the first successful user-info response; the fans and follow taps do
     * nothing while it is null. It holds the inverse of the server's isShowFollowList.
     */
    private Boolean isFollowListHidden;
    /**
     * Read once from UserManager in initListeners; syncLocalUser stores a new User in the manager
     * but does not replace this field.
     */
    private User user;
    /**
     * Decimal text of the short id, set by updateUserHeader and copied to the clipboard by the
     * copy button; null until the header is first filled.
     */
    private String uidText;
    /**
     * Handles the user-info response requested by loadUserInfo. Relation counts are requested
     * first, so the visitor count refreshes whether or not this response succeeds.
     */
    private void updateUserInfo(ApiResponse<UserInfo> result) {
        observeRelation();
        if (result.isSuccess()) {
            UserInfo data = result.getData();
            isFollowListHidden = !data.isShowFollowList();
            // A locked follow list puts the lock icon at the left of the follow count; 0 removes
            // any drawable.
            followCountTv.setCompoundDrawablesWithIntrinsicBounds(isFollowListHidden ? R.drawable.ic_me_lock_on : 0, 0, 0, 0);
            fansCountTv.setText(TextFormatUtils.formatCompactNumber(data.getFansCount()));
            followCountTv.setText(TextFormatUtils.formatCompactNumber(data.getFollowCount()));
            // Only a positive count posts the event; a count of zero posts nothing, so no "false"
            // event is ever sent from here.
            if (data.getFollowCount()>0){
                EventBus.getDefault().post(new HasFollowEvent( true));
            }

            UserBase userBase = data.getUserBase();
            if (userBase != null) {
                // Unlike initListeners, this pass has the server's id type and style, so the
                // header's id view can render its styled form.
                updateUserHeader(userBase.getShortId(),userBase.getIdType(),userBase.getShortIdStyle() ,userBase.getName(), userBase.getVipLevelIcon(),userBase.getLabelList());
                headImg.setAvatar(userBase.getAvatar(), userBase.getHeadwear());
                // The extra id view is hidden for the "normal" id type and shown for any other
                // type.
                mIdView.setVisibility(userBase.getIdType().equals("normal") ? View.GONE : View.VISIBLE);
                mIdView.showBright(userBase.getIdType(), userBase.getShortId() + "", userBase.getShortIdStyle(), false);
                GlideImageUtils.loadInto(getContext(), userBase.getLevelIcon(), mIvLevel);
                updateNobleLevel(userBase.getNobleLevel());
            }
            mIncomeTv.setText(data.getIncome() + "");
            GlideImageUtils.loadInto(getContext(), data.getLiveIcon(), mIvAnchorType);

            // VIP store data is fetched only when the base part carries a VIP level; otherwise the
            // panel falls back to the open-VIP state at once.
            if (userBase != null && userBase.getVipLevel() != null ) {
                observeVipData();
            } else {
                updateVipView(null);
            }
            // Skipped without a base part; the detail and privacy parts are passed unchecked.
            if (userBase != null) syncLocalUser(data.getUserBase(),data.getUserDetail(),data.getUserPrivacy());
        } else {
            ToastUtils.showShortText(result.getLocalizedMessage());
        }
    }

    /**
     * Chooses between the open-VIP panel and the renew panel from the expiry time, in epoch
     * milliseconds.
     */
    private void updateVipView(@Nullable Vip vip) {
        // A null vip, null or zero expiry, or an expiry at or before now all count as no active
        // VIP.
        if (vip == null || vip.getExpireTime() == null || vip.getExpireTime() == 0 || vip.getExpireTime() <= System.currentTimeMillis()) {
            vipTipTv.setText(R.string.exclusive_privilege);
            vipLabelIv.setImageResource(R.drawable.ic_vip_label_b);
            vipActionTv.setText(R.string.open_vip);
        } else {
            // Whole days left, truncated by long division by 86,400,000 ms: an expiry 2.5 days
            // ahead gives 216,000,000 / 86,400,000 = 2, and anything under one day shows 0.
            long value = (vip.getExpireTime() - System.currentTimeMillis()) / (24 * 3600 * 1000);
            vipTipTv.setText(String.format(getString(R.string.vip_expires_days), value));
            vipLabelIv.setImageResource(R.drawable.ic_vip_label_a);
            vipActionTv.setText(R.string.renew);
        }
    }

    /**
     * Replaces the adapter's items with the recommended dress-up list on success; a failed
     * response leaves the current items in place.
     */
    private void handleDressUpList(ApiResponse result) {
        if (result.isSuccess()) {
            List list = (List) result.getData();
            dressUpAdapter.setNewData(list);
        }
    }

    private void handleRelationCount(ApiResponse result) {
        if (result.isSuccess()) {
            RelationCount relationCount = (RelationCount) result.getData();
            // Compares the stored count with the raw new count; any difference lights the red
            // point and stores the new count, which updateVisitorCount reads back on the next
            // start.
            RelationCountRepo relationCountRepo=new RelationCountRepo();
            if (relationCountRepo.getVisitorCount() != relationCount.getUserVisitCount()) {
                mVisitorRedPointV.setVisibility(View.VISIBLE);
                relationCountRepo.setVisitorCount(relationCount.getUserVisitCount());
            }
            // The text always shows the server's count, whether or not the red point changed.
            mVisitorCountTv.setText(TextFormatUtils.formatCompactNumber(relationCount.getUserVisitCount()));
        }
    }

    /**
     * 处理用户足迹的个数
     *
     * @param count
     */
    private void updateFootprintCount(Integer count) {
        // Fed by the footprint view model's LiveData observed in initData and refreshed by
        // refreshContent.
        mFootprintCountTv.setText(TextFormatUtils.formatCompactNumber(count));
    }

    /**
     * Any item in the dress-up grid opens the store page, whatever the position.
     */
    private void onDressUpItemClick(BaseQuickAdapter adapter, View view, int position) {
        openDressUpStore();
    }

    /**
     * Fades the top name bar and status bar in as the page scrolls, reaching full opacity after
     * 150 dp.
     */
    private void updateTitleAlpha(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // At the very top both are set fully transparent explicitly.
        if (scrollY == 0) {
            mTvNameTop.setAlpha(0);
            mStatusBar.setAlpha(0);
            return;
        }
        // Alpha is scroll offset over 150 dp in pixels: with dp2px(150) = 450, scrollY 225 gives
        // 0.5. Past that point the ratio exceeds 1 and is passed on as computed.
        float alpha = scrollY * 1F / (DimenUtils.dp2px(150));
        mTvNameTop.setAlpha(alpha);
        mStatusBar.setAlpha(alpha);
    }

    /**
     * A failed VIP store request shows the no-VIP panel rather than leaving the previous state.
     */
    private void handleVipState(ApiResponse result) {
        if (result.isSuccess()) {
            updateVipLevel(result);
        } else {
            updateVipView(null);
        }
    }

    /**
     * Maps the noble level string to its badge, matching it against the Noble.Level constant names
     * noble1 to noble8.
     */
    private void updateNobleLevel(String nobleLevel) {
        // Null or empty means no noble rank, so the badge is hidden.
        if (nobleLevel==null || TextUtils.isEmpty(nobleLevel)){
            mIvNobleLevel.setVisibility(View.GONE);
            return;
        }
        mIvNobleLevel.setVisibility(View.VISIBLE);
        if (nobleLevel.equals(Noble.Level.noble1.name())) {
            mIvNobleLevel.setImageResource(R.drawable.ic_noble_knight);
        } else if (nobleLevel.equals(Noble.Level.noble2.name())) {
            mIvNobleLevel.setImageResource(R.drawable.ic_noble_lord);
        } else if (nobleLevel.equals(Noble.Level.noble3.name())) {
            mIvNobleLevel.setImageResource(R.drawable.ic_noble_baron);
        } else if (nobleLevel.equals(Noble.Level.noble4.name())) {
            mIvNobleLevel.setImageResource(R.drawable.ic_noble_viscount);
        } else if (nobleLevel.equals(Noble.Level.noble5.name())) {
            mIvNobleLevel.setImageResource(R.drawable.ic_noble_count);
        } else if (nobleLevel.equals(Noble.Level.noble6.name())) {
            mIvNobleLevel.setImageResource(R.drawable.ic_noble_marquis);
        } else if (nobleLevel.equals(Noble.Level.noble7.name())) {
            mIvNobleLevel.setImageResource(R.drawable.ic_noble_duke);
        } else if (nobleLevel.equals(Noble.Level.noble8.name())) {
            mIvNobleLevel.setImageResource(R.drawable.ic_noble_king);
        }else{
            mIvNobleLevel.setVisibility(View.GONE);
        }
    }
    private void observeVipData() {
        // Observed with the fragment as lifecycle owner; results go to handleVipState.
        shopViewModel.getVipStore().observe(this, this::handleVipState);
    }

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    /**
     * Creates the view models, the dress-up adapter and the observers for footprint and unread
     * counts. initViews attaches dressUpAdapter to the grid, so the adapter must exist by then.
     */
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        context = getContext();
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        shopViewModel = ViewModelProviders.of(this).get(ShopViewModel.class);
        dressViewModel = ViewModelProviders.of(this).get(DressViewModel.class);
        relationViewModel=ViewModelProviders.of(this).get(RelationViewModel.class);
        footprintViewModel = ViewModelProviders.of(this).get(FootprintViewModel.class);
        footprintViewModel.getFootprintCount().observe(this, this::updateFootprintCount);
        dressUpAdapter = new MeDressUpAdapter();
        dressUpAdapter.setOnItemClickListener(this::onDressUpItemClick);

        // Unread message count comes from a shared LiveData singleton and feeds
        // updateMessageCount.
        UnreadCountLiveData.getInstance().observe(this, this::updateMessageCount);

    }

    /**
     * Binds the views and sets up the status bar, the grid and the scroll fade.
     */
    @Override
    protected void initViews(View view) {
        // Every @BindView field is null before this call.
        unbinder = ButterKnife.bind(this, view);
        StatusBarUtils.setLightStatusBarOff(getContext(), viewStateBar);
        StatusBarUtils.setLightStatusBarOff(getContext(), mStatusBar);
        StatusBarUtils.setStatusBarPadding(getContext(),view.findViewById(R.id.iv_back));
        StatusBarUtils.setStatusBarPadding(getContext(),view.findViewById(R.id.iv_setting_top));
        // Dress-up recommendations are laid out four per row.
        mRvStore.setLayoutManager(new GridLayoutManager(getContext(), 4));
        dressUpAdapter.bindToRecyclerView(mRvStore);
        // The cast picks NestedScrollView's own scroll listener type for the method reference.
        mScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) this::updateTitleAlpha);

        ((ViewGroup.MarginLayoutParams)headImg.getLayoutParams()).topMargin= DimenUtils.dp2px(32);
        mLlMessage.setVisibility(View.VISIBLE);
        mIvBack.setVisibility(View.VISIBLE);
    }

    /**
     * 用最新的用户资料更新本地保存的用户
     *
     * @param userBase
     * @param userDetail
     * @param privacy
     */
    public void syncLocalUser(UserBase userBase, UserDetail userDetail, UserPrivacy privacy) {
        // Builds a new User from the server's base, detail and privacy parts and stores it through
        // UserManager.updateUser. All three parts are dereferenced.
        User user=new User();
        // The token is not in the server profile, so it is carried over from the user currently
        // stored.
        user.setToken(UserManager.getInstance().getUser().getToken());
        user.setUid(userBase.getUid());
        user.setShortId(userBase.getShortId());
        user.setName(userBase.getName());
        user.setAvatar(userBase.getAvatar());
        user.setCountry(userBase.getCountry());
        user.setGender(userBase.getGender());
        user.setLevelIcon(userBase.getLevelIcon());
        user.setLevel(userBase.getLevel());
        user.setVipLevel(userBase.getVipLevel());
        user.setVipLevelIcon(userBase.getVipLevelIcon());
        user.setAge(userDetail.getAge());
        user.setBio(userDetail.getBio());
        user.setCovers(userDetail.getCovers());
        user.setBirthday(privacy.getBirthday());
        user.setHeadwear(userBase.getHeadwear());
        user.setNobleLevel(userBase.getNobleLevel());
        user.setLabelList(userBase.getLabelList());
        user.setMystery(userBase.isMystery());
        UserManager.getInstance().updateUser(user);
    }

    /**
     * Fills the header from the locally stored user before any server data arrives. Id type and
     * style are empty here; updateUserInfo fills them later.
     */
    @Override
    protected void initListeners() {
        user = UserManager.getInstance().getUser();
        if (user != null) {
            updateUserHeader(user.getShortId(),"","", user.getName(), user.getVipLevelIcon(),user.getLabelList());
            headImg.setAvatar(user.getAvatar(), user.getHeadwear());
        }
        // Shows the visitor count saved by the last handleRelationCount, not a fresh value.
        updateVisitorCount();

    }

    /**
     * Unregisters from EventBus before unbinding, so no event handler can touch views that are
     * being cleared.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventBus();
        if (unbinder != null) unbinder.unbind();
    }

    /**
     * Called when the fragment is shown or hidden without being paused, for example when a host
     * switches between fragments.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            unregisterEventBus();
        } else {
            registerEventBus();
        }
        // Showing reloads the content; hiding pauses the avatar animation.
        refreshContent(!hidden);

    }

    /**
     * Reloads page data when resumed is true; otherwise pauses the avatar animation.
     */
    private void refreshContent(boolean resumed) {
        // 视图未绑定或已脱离时不处理
        if (headImg == null || isDetached()) {
            return;
        }
        if (resumed) {
            loadUserInfo();
            observeUser();
            // loadDressUp fetches only while the grid is empty.
            loadDressUp();
            footprintViewModel.refreshCount();
            // The setting red point mirrors a static flag kept by VersionUpdateActivity.
            settingRedPointView.setVisibility(VersionUpdateActivity.showNewest ? View.VISIBLE : View.GONE);
            headImg.resumeSvga();

        } else {
            headImg.pauseSvga();
        }
    }

    /**
     * Pauses the avatar animation and drops the event subscription even when the page was hidden,
     * so no events arrive off screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (headImg != null) {
            headImg.pauseSvga();
        }
        unregisterEventBus();
    }

    /**
     * A hidden fragment still resumes with its host, so loading and event registration happen only
     * when it is visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            refreshContent(true);
            registerEventBus();
        }
    }


    /**
     * 由线程注解决定使用哪个线程消费:
     * MAIN是主线程消费;
     * MAIN_ORDERED不管在哪个线程中发布,都在主线程消费,而且消费事件是有序的;
     * BACKGROUND是发布在子线程,则直接消费,如果在主线程发布的事件,则开辟在子线程中消费,消费事件也是有序的;
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
    public void onTaskCenterEvent(AppRedPointCount appRedPointCount) {
        if (null == appRedPointCount || isDetached()) {
            return;
        }
        // A task count of -1 leaves the badge as it is; a positive count shows its number; zero or
        // other negatives hide it.
        if (appRedPointCount.getTaskCount() != -1) {
            if (appRedPointCount.getTaskCount() > 0) {
                taskUnreadNumTv.setText(String.valueOf(appRedPointCount.getTaskCount()));
                taskUnreadNumTv.setVisibility(View.VISIBLE);

            } else {
                // INVISIBLE keeps the badge's space in the layout.
                taskUnreadNumTv.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Opens the user's profile page; nothing happens until a stored user exists.
     */
    private void openUserInfo() {
        if (user != null) startActivity(UserInfoActivity.createIntent(getContext(), user.getUid()));
    }
    /**
     * Passes 1 here and 0 in openFollowList. isFollowListHidden is set only after loadUserInfo,
     * which needs a non-null user, so user is non-null whenever this call goes through.
     */
    private void openFansList() {
        if (isFollowListHidden == null) return;
        ContactActivity.start(getActivity(), user.getUid(), 1, isFollowListHidden);
    }
    private void openFollowList() {
        if (isFollowListHidden == null) return;
        ContactActivity.start(getActivity(), user.getUid(), 0, isFollowListHidden);
    }
    /**
     * Logs an analytics event after starting the level screen.
     */
    private void openMyLevel() {
        startActivity(new Intent(getActivity(), MyLevelActivity.class));
        AnalyticsTracker.getInstance().logFirebaseEvent(EventType.MINE_MYLEVEL_CLICK);
    }
    private void openHostData() {
        startActivity(new Intent(getActivity(), LiveDataActivity.class));
        AnalyticsTracker.getInstance().logFirebaseEvent(EventType.MINE_HOSTDATA_CLICK);
    }
    private void openSettings() {
        startActivity(new Intent(getActivity(), SettingActivity.class));
    }

    private void openDressUpStore() {
        DressUpActivity.Companion.start(context);
        AnalyticsTracker.getInstance().logFirebaseEvent(EventType.MINE_STORE_VIEW);
    }

    private void openVip() {
        startActivity(VipActivity.createIntent(context));
    }

    private void openWallet() {

        startActivity(new Intent(getActivity(), WalletActivity.class));
    }

    /**
     * The check keeps repeated show and resume calls from registering twice.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The check lets hide, pause and destroy each call this without failing when already
     * unregistered.
     */
    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Fills the header from either the cached user or server data. Name text falls back to "" when
     * null, and the top bar shares the same name.
     */
    private void updateUserHeader(long shortId, String idType, String idStyle,  String name, String vipLevelIcon, List<String> labels) {
        uidText = "" + shortId;
        // The last argument is true here and false for mIdView in updateUserInfo.
        mUid.showBright(idType,""+shortId,idStyle,true);
        mUsernameTv.setText(name==null?"":name);
        mTvNameTop.setText(name==null?"":name);
        GlideImageUtils.loadInto(getContext(), vipLevelIcon, vipLevelIconIv);
        mLabelView.setData(labels);
    }

    /**
     * Reads the stored visitor count through a new RelationCountRepo.
     */
    private void updateVisitorCount() {
        RelationCountRepo relationCountRepo=new RelationCountRepo();
        long visitorCount = relationCountRepo.getVisitorCount();
        mVisitorCountTv.setText(TextFormatUtils.formatCompactNumber(visitorCount));

    }

    /**
     * Zero or fewer hides the badge while keeping its layout space.
     */
    private void updateMessageCount(int count) {
        mTvMessageNum.setText(count+"");
        mTvMessageNum.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);

    }
    /**
     * Dispatches every click wired to this handler by view id.
     */
    @OnClick
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_store_view_more:  // 更多
                openDressUpStore();
                break;
            case R.id.iv_back:  // 返回
                // Closing is left to whichever component handles CloseMeEvent.
                EventBus.getDefault().post(new CloseMeEvent());
                break;
            case R.id.avatar_sav:       // 头像
            case R.id.me_tv_username:   // 名字
                openUserInfo();
                break;
            case R.id.vip_action:       // + VIP
                openVip();
                break;
            case R.id.fans_ll:          // 粉丝
                openFansList();
                break;
            case R.id.follow_ll:        // 关注
                openFollowList();
                break;
            case R.id.ll_income:        //收入
                openHostData();
                break;
            case R.id.ll_level:
                openMyLevel();
                break;
            case R.id.wallet_ll:        // 钱包
                // Before the wallet opens, owned purchases are acknowledged and consumed, and the
                // consume-all call is logged to analytics.
                BillingPurchaseManager.getInstance().ackOwnPurchase(false, EventType.GOOGLE_CHARGE_ACK_ME);
                BillingPurchaseManager.getInstance().consumeOwnedPurchases();
                AnalyticsTracker.getInstance().logEventWithProperties(EventType.GOOGLE_CHARGE_CONSUME_ALL_ME, null);
                openWallet();
                break;
            case R.id.footprint_ll:     // 足迹
                FootprintActivity.Companion.start(getContext());
                break;
            case R.id.ll_outfits_center: // 装备中心
                DressUpBackpackActivity.Companion.start(getContext());
                break;
            case R.id.ll_bright:         // 漂亮号
                BrightIdActivity.Companion.start(getContext());
                break;
            case R.id.update_fl:         // 最新版本更新
                // Posts a version check event for another component to handle.
                EventBus.getDefault().post(new VersionCheckEvent(true, true));
                break;
            case R.id.iv_setting_top:
            case R.id.setting_tv:       // 设置
                openSettings();
                break;
            case R.id.feedback_tv:      // 反馈
                startActivity(WebViewActivity.newIntent(getContext(), PageRouter.appendUserParams(UrlManager.getInstance().getFeedBackUrl(), "")));
                break;
            case R.id.tv_invite:      // 邀请
                startActivity(WebViewActivity.newIntent(getContext(), PageRouter.appendUserParams(UrlManager.getInstance().getInviteFriendUrl(), "")));
                break;
            case R.id.ll_noble:
                NobleActivity.Companion.start(getContext());
                break;
            case R.id.ll_beans:
                BeansActivity.Companion.start(getContext());
                break;
            case R.id.ll_task:
                startActivity(WebViewActivity.newIntent(getContext(), PageRouter.appendUserParams(UrlManager.getInstance().getTaskCenterUrl(),"")));
                break;
            case R.id.me_iv_uid_copy:
                // Copies the short id text set by the last updateUserHeader.
                ClipboardUtil.copy(getContext(), "uid", uidText);
                ToastUtils.showLongResId(R.string.copy_to_clipboard);
                break;
            case R.id.visitor_rl:
                // Viewing visitors clears the red point lit by handleRelationCount.
                mVisitorRedPointV.setVisibility(View.INVISIBLE);
                VisitorActivity.Companion.start(getContext());
                break;
            case R.id.ll_message:
                MessageActivity.start(getContext());
                break;
        }
    }

    /**
     * 更新账户信息
     *
     * @param result 返回的账户信息
     */
    private void updateAccount(ApiResponse<Account> result) {
        // Shows jewels as the balance and beans as the bean count; a failure shows the server's
        // message as a toast.
        if (result.isSuccess()) {
            Account account = result.getData();
            balanceTv.setText(String.valueOf(account.getJewel()));
            beansTv.setText(String.valueOf(account.getBean()));
        } else {
            ToastUtils.showShortText(result.getLocalizedMessage());
        }
    }

    private void observeUser() {
        // Requests the account (balance and beans), not the profile; results go to updateAccount.
        userViewModel.getAccount().observe(this, this::updateAccount);
    }

    private void loadDressUp() {
        // Once the grid holds items, later refreshes skip the request, so the recommendations load
        // only once while the view exists.
        if (!dressUpAdapter.getData().isEmpty()) return;
        dressViewModel.getRecommendDressList().observe(this, this::handleDressUpList);
    }

    private void observeRelation() {
        // Results go to handleRelationCount.
        relationViewModel.fetchRelationCount().observe(this, this::handleRelationCount);
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // With no stored user there is no uid to query, so profile data and the fans/follow flag
        // are never loaded.
        if (user == null) return;
        userViewModel.getUserInfo(user.getUid()).observe(this, this::updateUserInfo);
    }

    /**
     * Picks the VIP entry that matches the user's level and passes it to updateVipView.
     */
    private void updateVipLevel(ApiResponse<VipData> result) {
        VipData data = result.getData();
        // A null level shows the no-VIP panel.
        Vip.Level vipLevel = data.getMine().getVipLevel();
        if (vipLevel == null) {
            updateVipView(null);
            return;
        }
        Vip vip = null;
        try {
            // vip1 uses the first entry of getVips() and vip2 the second; any other level leaves
            // vip null.
            switch (vipLevel) {
                case vip1:
                    vip = data.getVips().get(0);
                    break;
                case vip2:
                    vip = data.getVips().get(1);
                    break;
                default:
                    break;
            }
        } catch (Exception ignore) {

        }
        updateVipView(vip);
    }

}
