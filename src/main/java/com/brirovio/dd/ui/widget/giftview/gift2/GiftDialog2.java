/*
 * Runs a bottom-anchored gift panel that shows one GiftFragment2 page per gift category plus one
 * extra page at the end, and reacts to what those pages report through GiftPanelListener. onCreate
 * must run first: it reads the arguments, starts observing the account and creates both view
 * models. onCreateView then binds the views and starts loading categories and VIP data; a
 * categories response builds the pages. Path-gift sends go through giftViewModel, and the result
 * code picks a follow-up dialog. Both dismissal paths call the cancel listener and post the
 * selected gift on EventBus, except when from is "chat".
 */
package com.brirovio.dd.ui.widget.giftview.gift2;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.flyco.tablayout.SlidingScaleTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.brirovio.dd.analytics.AnalyticsTracker;
import com.brirovio.dd.analytics.EventType;
import com.brirovio.dd.data.model.Account;
import com.brirovio.dd.data.model.Gift;
import com.brirovio.dd.data.model.GiftCategories;
import com.brirovio.dd.data.model.GiftSend;
import com.brirovio.dd.data.model.Noble;
import com.brirovio.dd.data.model.Vip;
import com.brirovio.dd.data.model.VipData;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.resource.ResultCode;
import com.brirovio.dd.event.GiftSelectEvent;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.live.dialog.BaseLiveDialog;
import com.brirovio.dd.ui.live.dialog.DiamondInsufficientDialog;
import com.brirovio.dd.ui.me.noble.activity.NobleActivity;
import com.brirovio.dd.ui.me.vip.VipActivity;
import com.brirovio.dd.ui.me.wallet.activity.WalletActivity;
import com.brirovio.dd.ui.me.wallet.dialog.WalletDialog;
import com.brirovio.dd.ui.rank.adapter.RankSubTabAdapter;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.ui.widget.live.pathgift.PathGiftDrawContainer;
import com.brirovio.app.util.Logger2;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.vm.GiftViewModel;
import com.brirovio.dd.vm.ShopViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GiftDialog2 extends BaseLiveDialog implements GiftFragment2.GiftPanelListener {

    private static final String TAG = "GiftDialog2";

    /**
     * These views are assigned by ButterKnife in onCreateView and set back to null by unbind in
     * onDestroyView, so they are only usable between those two callbacks.
     */
    @BindView(R.id.gift_tv_diamond)
    AppCompatTextView mDiamondTv;
    @BindView(R.id.gift_vp)
    ViewPager mVp;
    @BindView(R.id.gift_iv_noble)
    AppCompatImageView mNobleIv;
    @BindView(R.id.gift_sl_tab)
    SlidingScaleTabLayout mSlidingBar;
    @BindView(R.id.gift_iv_vip_type)
    AppCompatImageView mVipIv;
    @BindView(R.id.gift_iv_package)
    AppCompatImageView mPackageIv;
    @BindView(R.id.gift_draw_container)
    PathGiftDrawContainer mPathGiftDrawContainer;
    @BindView(R.id.gift_llc_root)
    LinearLayoutCompat mLlcRoot;
    @BindView(R.id.root_view)
    View mRootView;

    private Unbinder unbinder;
    /**
     * Holds the categories from the last successful response. Its order fixes the tab indexes, and
     * the ViewPager always holds one more page than this list has entries.
     */
    private List<GiftCategories> categories;

    private GiftViewModel giftViewModel;
    private ShopViewModel shopViewModel;
    private DiamondInsufficientDialog diamondDialog;
    /**
     * Captured in initArguments and used to inflate the layout and to scope giftViewModel, so it
     * is null until onCreate has run.
     */
    private FragmentActivity activity;
    /**
     * Each confirm dialog is created on first need and then reused, so a later failure shows the
     * same instance again.
     */
    private ConfirmDialog nobleDialog;
    private ConfirmDialog vipDialog;

    private GiftDialogCallback callback;
    private DialogInterface.OnCancelListener cancelListener;
    /**
     * A value of "live" makes recharge open WalletDialog inside this dialog instead of starting
     * WalletActivity. A value of "chat" stops the selected gift from being posted on close.
     */
    private String from;
    private long liveId;
    private long tid;
    /**
     * -1 means no tab is preselected, and 4 opens the extra last page. Any other value selects the
     * tab whose category id matches it.
     */
    private long categoryId;
    private boolean showCombo;
    /**
     * Holds the last gift a page reported through onGiftSelected; it is posted as a
     * GiftSelectEvent when the dialog closes.
     */
    private Gift selectedGift;
    /**
     * Kept in a field so onDestroyView can remove this exact observer instance.
     */
    private Observer<Account> accountObserver;

    /**
     * Uses commitAllowingStateLoss so showing the dialog after the host has saved its state does
     * not throw. Any other IllegalStateException from the transaction is logged instead of being
     * passed on.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Logger2.logError(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Both the pages and sendGift call this. On a BaseActivity host, showLoading true shows the
     * loading indicator and false hides it; other hosts get no indicator. dismiss goes through
     * dismissAllowingStateLoss so the cancel listener and the gift event still fire.
     */
    @Override
    public void onSendFinished(boolean showLoading, boolean dismiss) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            if (showLoading) {
                ((BaseActivity) activity).showLoadingCancelable(false);
            } else {
                ((BaseActivity) activity).dismissLoading();
            }
        }
        if (dismiss) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Every call hands the gift to the drawing container and notifies the callback. Showing the
     * container and dimming the root background happen only when it changes from hidden to
     * visible.
     */
    @Override
    public void onPathGift(Gift gift) {
        mPathGiftDrawContainer.setGift(gift);
        if (mPathGiftDrawContainer.getVisibility() != View.VISIBLE) {
            mPathGiftDrawContainer.setVisibility(View.VISIBLE);
            mLlcRoot.setBackgroundColor(Color.parseColor("#33000000"));
        }
        if (callback != null) {
            callback.onPathGiftShown();
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the container keeps its layout space. The callback is
     * notified on every call, even when the container was already hidden.
     */
    @Override
    public void onSendStart() {
        if (mPathGiftDrawContainer.getVisibility() == View.VISIBLE) {
            mPathGiftDrawContainer.setVisibility(View.INVISIBLE);
            mLlcRoot.setBackgroundColor(Color.TRANSPARENT);
        }
        if (callback != null) {
            callback.onPathGiftHidden();
        }
    }

    private void resetPendingRecharge(boolean value) {
    }

    /**
     * Reached from onSendGiftResult on F_FORBIDDEN. The isAdded check keeps the reused fragment
     * from being added a second time while it is already showing.
     */
    @Override
    public void onForbidden() {
        if (vipDialog == null) {
            vipDialog = ConfirmDialog.newInstance(true);
            vipDialog.setMessage(getString(R.string.open_vip_to_send_gift));
            vipDialog.setOkText(getString(R.string.open_vip));
            vipDialog.setOkListener(this::onOpenVipClick);
            vipDialog.setCancelListener(this::dismissVipDialog);
        }
        if (!vipDialog.isAdded()) {
            vipDialog.show(getChildFragmentManager(), "openVipDialog");
        }
    }

    /**
     * Reached on F_BALANCE and follows the same lazy create-and-reuse pattern as the other confirm
     * dialogs.
     */
    @Override
    public void onNoMoney() {
        if (diamondDialog == null) {
            diamondDialog = new DiamondInsufficientDialog();
            diamondDialog.setCancelListener(this::dismissDiamondDialog);
            diamondDialog.setRechargeListener(this::onRechargeDiamondClick);
        }
        if (!diamondDialog.isAdded()) {
            diamondDialog.show(getChildFragmentManager(), "diamondInsufficientDialog");
        }
    }

    @Override
    public void onGiftSelected(Gift gift) {
        selectedGift = gift;
    }

    @Override
    public void onNobleRequired() {
        if (nobleDialog == null) {
            nobleDialog = ConfirmDialog.newInstance(true);
            nobleDialog.setMessage(getString(R.string.open_noble_to_send_gift));
            nobleDialog.setOkText(getString(R.string.open_noble));
            nobleDialog.setOkListener(this::onOpenNobleClick);
            nobleDialog.setCancelListener(this::dismissNobleDialog);
        }
        if (!nobleDialog.isAdded()) {
            nobleDialog.show(getChildFragmentManager(), "openNobleDialog");
        }
    }

    private void onOpenVipClick(View v) {
        startActivity(VipActivity.createIntent(getContext()));
        vipDialog.dismissAllowingStateLoss();
    }

    private void dismissVipDialog(View v) {
        vipDialog.dismissAllowingStateLoss();
    }

    private void dismissDiamondDialog(View v) {
        diamondDialog.dismissAllowingStateLoss();
    }

    /**
     * Closes the balance dialog first and then routes by from, the same way the recharge button
     * does. WalletDialog is shown as a child of this dialog.
     */
    private void onRechargeDiamondClick(View v) {
        diamondDialog.dismissAllowingStateLoss();
        if (Objects.equals(from, "live")) {
            WalletDialog.Companion.newInstance(false)
                    .showDialog(getChildFragmentManager());
        } else {
            startActivity(new Intent(activity, WalletActivity.class));
        }
    }

    private void onOpenNobleClick(View v) {
        NobleActivity.Companion.start(getContext());
        nobleDialog.dismissAllowingStateLoss();
    }

    private void dismissNobleDialog(View v) {
        nobleDialog.dismissAllowingStateLoss();
    }

    /**
     * The callback and the cancel listener live only in fields, not in the arguments Bundle, so
     * the caller has to set them again if the fragment is recreated.
     */
    public void setCallback(GiftDialogCallback callback) {
        this.callback = callback;
    }

    public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Inflates with the activity captured in onCreate rather than with the supplied inflater. The
     * EventBus registration made here is matched by the unregister in onDestroyView.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = View.inflate(activity, R.layout.dialog_gift2, null);
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        // Observers start only after binding, because their handlers write to the bound views.
        init();
        return view;
    }

    private void init() {
        observeCategories();
        observeShop();
        showNobleIcon();
    }

    private void observeCategories() {
        giftViewModel.getGiftCategories().observe(this, this::onCategoriesLoaded);
    }

    /**
     * A null level, or any level outside noble1 to noble8, hides the icon. The eight known levels
     * each set a drawable and leave the icon's visibility as the layout defines it.
     */
    private void showNobleIcon() {
        Noble.Level nobleLevelEnum = UserManager.getInstance().getUser().getNobleLevelEnum();
        if (nobleLevelEnum == null) {
            mNobleIv.setVisibility(View.GONE);
        } else {
            switch (nobleLevelEnum) {
                case noble1: {
                    mNobleIv.setImageResource(R.drawable.ic_noble_knight);
                    break;
                }
                case noble2: {
                    mNobleIv.setImageResource(R.drawable.ic_noble_lord);
                    break;
                }
                case noble3: {
                    mNobleIv.setImageResource(R.drawable.ic_noble_baron);
                    break;
                }
                case noble4: {
                    mNobleIv.setImageResource(R.drawable.ic_noble_viscount);
                    break;
                }
                case noble5: {
                    mNobleIv.setImageResource(R.drawable.ic_noble_count);
                    break;
                }
                case noble6: {
                    mNobleIv.setImageResource(R.drawable.ic_noble_marquis);
                    break;
                }
                case noble7: {
                    mNobleIv.setImageResource(R.drawable.ic_noble_duke);
                    break;
                }
                case noble8: {
                    mNobleIv.setImageResource(R.drawable.ic_noble_king);
                    break;
                }
                default: {
                    mNobleIv.setVisibility(View.GONE);
                }
            }
        }
    }

    private void observeShop() {
        shopViewModel.getVipStore().observe(this, this::onShopLoaded);
    }

    /**
     * Passes -1 as the category, which means no tab is preselected.
     */
    public static GiftDialog2 newInstance(long liveId, long targetId, String from, boolean showCombo) {
        return newInstanceWithCategory(liveId, targetId, from, showCombo, -1L);
    }

    /**
     * These keys must match the ones read back in initArguments.
     */
    public static GiftDialog2 newInstanceWithCategory(long liveId, long targetId, String from, boolean showCombo, long categoryId) {
        Bundle args = new Bundle();
        args.putLong("live_id", liveId);
        args.putLong("tid", targetId);
        args.putLong("CATEGORY_ID", categoryId);
        args.putString("from", from);
        args.putBoolean("show_combo", showCombo);
        GiftDialog2 fragment = new GiftDialog2();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A failure shows the server message and closes the dialog, because there are no pages to
     * display. Every successful response rebuilds all the pages.
     */
    private void onCategoriesLoaded(ApiResponse<List<GiftCategories>> apiResponse) {
        if (apiResponse.isSuccess()) {
            categories = apiResponse.getData();
            setupPages();
        } else {
            ToastUtils.showShortText(apiResponse.getLocalizedMessage());
            dismissAllowingStateLoss();
        }
    }

    /**
     * A failed VIP load is ignored, so the VIP icon keeps its layout default.
     */
    private void onShopLoaded(ApiResponse<VipData> apiResponse) {
        if (apiResponse.isSuccess()) {
            onVipDataLoaded(apiResponse);
        }
    }

    /**
     * Pages and titles are built in the same order, so tab index i is page index i. For example,
     * three categories give three titles and four pages; page 3 has no tab, and pageChange treats
     * the last index as the mPackageIv page.
     */
    private void setupPages() {
        List<Fragment> fragments = new ArrayList<>(categories.size());
        String[] titles = new String[categories.size()];
        for (int i = 0; i < categories.size(); i++) {
            GiftCategories category = categories.get(i);
            GiftFragment2 fragment = GiftFragment2.newInstance(liveId, tid, from, showCombo, category.getId());
            fragment.setListener(this);
            fragments.add(fragment);
            titles[i] = category.getTitle();
        }
        // This extra page uses category id 4, the same value that, passed as categoryId, makes
        // setupPages click mPackageIv.
        GiftFragment2 fragment = GiftFragment2.newInstance(liveId, tid, from, showCombo, 4);
        fragment.setListener(this);
        fragments.add(fragment);
        RankSubTabAdapter adapter = new RankSubTabAdapter(getChildFragmentManager(), fragments);
        mVp.setAdapter(adapter);
        setupTabs(titles);
        mPackageIv.setVisibility(View.VISIBLE);

        // The drawing container's close button dismisses the whole dialog, and its submit sends
        // the drawn gift directly from here.
        mPathGiftDrawContainer.setClickListener(new PathGiftDrawContainer.ActionListener() {
            @Override
            public void close() {
                dismissAllowingStateLoss();
            }

            @Override
            public void submit(@NonNull Gift g, @NonNull String s) {
                sendGift(g, s);
            }
        });


        // performClick runs onClick, which moves the pager to the last page. For ids [2, 7, 9] and
        // categoryId 7, tab 1 is selected. The loop does not stop at a match, so with duplicate
        // ids the last match wins; if nothing matches, the tab stays unchanged.
        if (categoryId != -1L) {
            if (categoryId == 4L) {
                mPackageIv.performClick();
            } else {
                for (int i = 0; i < categories.size(); i++) {
                    if (categoryId == categories.get(i).getId()) {
                        mSlidingBar.setCurrentTab(i);
                    }
                }
            }
        }
    }

    /**
     * Shows the loading indicator before the request; onSendGiftResult hides it again whatever the
     * outcome.
     */
    private void sendGift(@NonNull Gift gift, String content) {
        onSendFinished(true, false);

        Logger2.logDebug("PathGiftDrawContainer", content);
        LiveData<ApiResponse<GiftSend>> result = giftViewModel.sendGiftWithMessage(
                gift.getGid(),
                liveId,
                tid,
                0L,
                gift.getCount(),
                gift.getGIftType(),
                content
        );
        // Each send observes a new LiveData with the fragment as lifecycle owner, so the result is
        // delivered only while the fragment is at least started.
        result.observe(this, this::onSendGiftResult);
    }

    /**
     * Tapping a tab moves the pager; the pager reports back through pageChange, which updates the
     * tab highlight. Reselecting a tab does nothing.
     */
    private void setupTabs(String[] titles) {
        mSlidingBar.setTitle(titles);
        mSlidingBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                mVp.setCurrentItem(i);
            }

            @Override
            public void onTabReselect(int i) {
            }
        });
    }

    /**
     * Without arguments the fields keep their Java defaults. categoryId then stays 0 rather than
     * -1, so setupPages still looks for a category with id 0.
     */
    private void initArguments() {
        activity = getActivity();
        Bundle args = getArguments();
        if (args != null) {
            liveId = args.getLong("live_id");
            tid = args.getLong("tid");
            from = args.getString("from");
            showCombo = args.getBoolean("show_combo");
            categoryId = args.getLong("CATEGORY_ID");
        }
        accountObserver = createAccountObserver();
        // giftViewModel is scoped to the host activity, so its account LiveData is shared beyond
        // this dialog. shopViewModel belongs to this dialog alone.
        giftViewModel = ViewModelProviders.of(activity).get(GiftViewModel.class);
        giftViewModel.getAccountLiveData().observe(this, accountObserver);
        shopViewModel = ViewModelProviders.of(this).get(ShopViewModel.class);
    }

    private Observer<Account> createAccountObserver() {
        return this::updateDiamond;
    }

    /**
     * The account observer is registered in onCreate, before views are bound, so an early update
     * can arrive while mDiamondTv is still null.
     */
    private void updateDiamond(Account account) {
        if (mDiamondTv != null) {
            mDiamondTv.setText(String.valueOf(account.getJewel()));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog object is created.
        setStyle(STYLE_NO_TITLE, R.style.BottomTransparentDialog);
        initArguments();
    }

    /**
     * Called through EventBus as well as directly from onVipDataLoaded. Only vip1 and vip2 change
     * the icon. An exception, such as a short vips list, is printed and leaves the icon as already
     * set.
     */
    @Subscribe
    public void notifyVipData(VipData vipData) {
        Vip.Level vipType = vipData.getMine().getVipLevel();
        if (vipType != null && vipType != Vip.Level.none) {
            try {
                switch (vipType) {
                    case vip1: {
                        mVipIv.setImageResource(R.drawable.ic_small_vip1);
                        Vip vip = vipData.getVips().get(0);
                        break;
                    }
                    case vip2: {
                        mVipIv.setImageResource(R.drawable.ic_small_vip2);
                        Vip vip = vipData.getVips().get(1);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports mRootView's height from the last measure pass after the VIP icon has been updated.
     */
    private void onVipDataLoaded(ApiResponse<VipData> apiResponse) {
        VipData vipData = apiResponse.getData();
        notifyVipData(vipData);
        if (callback != null) {
            callback.onHeightChanged(mRootView.getMeasuredHeight());
        }
    }

    /**
     * Makes the window full width and content height, anchored to the bottom of the screen.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Calls the cancel listener on a plain dismiss too, passing the current dialog, so callers see
     * one signal for every way of closing. The gift is posted before the fragment is removed.
     */
    @Override
    public void dismissAllowingStateLoss() {
        if (cancelListener != null) {
            cancelListener.onCancel(getDialog());
        }
        postSelectedGift();
        super.dismissAllowingStateLoss();
    }

    /**
     * Runs when the user cancels, for example with back or an outside touch, and does the same
     * notify-and-post as dismissAllowingStateLoss.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
        postSelectedGift();
    }

    /**
     * Posts only when a page has reported a selection and the dialog was not opened with from
     * "chat".
     */
    private void postSelectedGift() {
        if (selectedGift != null && !Objects.equals(from, "chat")) {
            EventBus.getDefault().post(new GiftSelectEvent(selectedGift));
        }
    }


    @OnClick({R.id.gift_tv_recharge, R.id.gift_iv_noble, R.id.gift_iv_package, R.id.gift_llc_root, R.id.gift_iv_vip_type})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.gift_tv_recharge: {
                resetPendingRecharge(false);
                if (Objects.equals(from, "live")) {
                    WalletDialog.Companion.newInstance(false)
                            .showDialog(getChildFragmentManager());
                } else {
                    startActivity(new Intent(getActivity(), WalletActivity.class));
                }
                trackRecharge();
                break;
            }
            case R.id.gift_iv_noble: {
                NobleActivity.Companion.start(getContext());
                break;
            }
            case R.id.gift_iv_vip_type: {
                startActivity(VipActivity.createIntent(activity));
                break;
            }
            case R.id.gift_iv_package: {
                // The last adapter index is always the extra page appended in setupPages.
                mVp.setCurrentItem(mVp.getAdapter().getCount() - 1);
                break;
            }
            case R.id.gift_llc_root: {
                dismissAllowingStateLoss();
                break;
            }
        }
    }

    /**
     * liveId greater than 0 logs the live-room event. Otherwise, including the default of 0, it
     * logs the news-details event.
     */
    private void trackRecharge() {
        if (liveId > 0) {
            AnalyticsTracker.getInstance().logFirebaseEvent(EventType.LIVE_LIVEROOM_GIFTGIFTPANEL_RECHARGE);
        } else {
            AnalyticsTracker.getInstance().logFirebaseEvent(EventType.NEWS_NEWSDETAILS_GIFTPANEL_RECHARGE);
        }
    }

    /**
     * On the last page, passing -1 clears the tab highlight and mPackageIv is marked selected. The
     * path-gift container is then shown or hidden to match the newly visible page's selected gift,
     * so that state follows the page.
     */
    @OnPageChange(R.id.gift_vp)
    void pageChange(int position) {
        if (position == mVp.getAdapter().getCount() - 1) {
            mSlidingBar.updateTabSelection(-1);
            mPackageIv.setSelected(true);
        } else {
            mPackageIv.setSelected(false);
            mSlidingBar.updateTabSelection(position);
        }

        // Asks the adapter for the page at this position so its current selection can be read.
        GiftFragment2 fragment = (GiftFragment2) ((FragmentPagerAdapter) mVp.getAdapter())
                .getItem(position);

        Gift gift = fragment.getSelectedGift();
        if (gift != null && gift.isPathGift()) {
            onPathGift(gift);
        } else {
            onSendStart();
        }
    }

    /**
     * Unregisters from EventBus and removes the account observer before unbinding, so neither can
     * write to views that unbind sets to null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (giftViewModel != null && accountObserver != null) {
            giftViewModel.getAccountLiveData().removeObserver(accountObserver);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Hides the loading indicator first on every result. Success closes the dialog, the three
     * known failure codes each open their own dialog, and any other code shows the server message.
     */
    private void onSendGiftResult(ApiResponse<GiftSend> apiResponse) {
        onSendFinished(false, false);
        if (apiResponse.isSuccess()) {
            dismissAllowingStateLoss();
        } else if (ResultCode.F_BALANCE == apiResponse.getCode()) {
            onNoMoney();
        } else if (apiResponse.getCode() == ResultCode.F_FORBIDDEN) {
            onForbidden();
        } else if (apiResponse.getCode() == ResultCode.F_FORBIDDEN_NOBLE) {
            onNobleRequired();
        } else {
            ToastUtils.showShortText(apiResponse.getLocalizedMessage());
        }
    }

    /**
     * Implemented by the host, which learns the panel height after VIP data loads and when the
     * path-gift drawing area appears or disappears.
     */
    public interface GiftDialogCallback {
        void onHeightChanged(int viewHeight);

        void onPathGiftShown();

        void onPathGiftHidden();
    }
}
