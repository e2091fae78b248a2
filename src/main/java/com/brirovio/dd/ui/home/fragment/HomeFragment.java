/*
 * Shows the home screen's live tabs: a country list, a hot list and a new list, swiped through a
 * ViewPager under a sliding tab bar. Check-in data comes from the fragment arguments or, if
 * absent, from the login view model, and a daily task check-in entry is checked two seconds after
 * start. initData must run before initViews, because the adapter and titles it builds are what the
 * pager and tabs are wired to. EventBus events then update the country title, remove anchors, hide
 * the task entry, queue live reminders and apply the sticky app config. That config decides
 * whether the game icon or the rank icon sits in the header. Lifecycle and hidden-state changes
 * start and stop the header animations.
 */
package com.brirovio.dd.ui.home.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;
import butterknife.Unbinder;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.dream.like.lite.R;
import com.flyco.tablayout.SlidingScaleTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.brirovio.dd.analytics.AnalyticsTracker;
import com.brirovio.dd.analytics.EventType;
import com.brirovio.dd.data.im.payload.AnchorOpenLive;
import com.brirovio.dd.data.model.AppConfs;
import com.brirovio.dd.data.model.Checkin;
import com.brirovio.dd.data.model.manager.UrlManager;
import com.brirovio.dd.data.repository.CheckinRepo;
import com.brirovio.dd.event.CountryTabEvent;
import com.brirovio.dd.event.HideEntranceEvent;
import com.brirovio.dd.event.NotInterestedEvent;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.base.BaseFragment;
import com.brirovio.dd.ui.home.activity.SearchActivity;
import com.brirovio.dd.ui.rank.adapter.RankTabAdapter;
import com.brirovio.dd.ui.home.dialog.CountrySelectPopup;
import com.brirovio.dd.ui.rank.RankActivity;
import com.brirovio.dd.ui.webview.WebViewDialog;
import com.brirovio.dd.ui.widget.AnchorOnlineRemindView;
import com.brirovio.dd.ui.widget.HomeTaskCheckinView;
import com.brirovio.dd.ui.widget.textview.GilroyHeavyItalicTextView;
import com.brirovio.app.util.DisplaySkin;
import com.brirovio.app.util.StatusBarUtils;
import com.brirovio.app.util.ThreadUtils;
import com.brirovio.dd.vm.LoginViewModel;
import com.brirovio.dd.vm.SkinViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页直播Tab fragment
 */
public class HomeFragment extends BaseFragment {
    /**
     * Pager adapter built in initData over tabTitles and fragments; both arrays must stay in the
     * same order.
     */
    private RankTabAdapter tabAdapter;
    private String[] tabTitles;
    /**
     * Page fragments in tab order: index 0 must be the CountryLiveFragment, because
     * showCountryPopup casts it.
     */
    private List<BaseLiveFragment> fragments;
    private LoginViewModel loginViewModel;
    private SkinViewModel skinViewModel;
    /**
     * Empty until a sticky AppConfs arrives; while empty, the rank icon is shown instead of the
     * game icon.
     */
    private String gameCenterUrl;
    private Unbinder unbinder;
    /**
     * Created lazily on the first country-tab reselect and reused afterwards.
     */
    private CountrySelectPopup countryPopup;
    @BindView(R.id.home_iv_checkin)
    AppCompatImageView mCheckinIv;
    @BindView(R.id.home_iv_search)
    AppCompatImageView mSearchIv;
    @BindView(R.id.home_sl_tab)
    SlidingScaleTabLayout mTabSl;
    @BindView(R.id.home_vpr_pager)
    ViewPager mPagerVpr;
    @BindView(R.id.view_state_bar)
    View mStatusBarView;
    @BindView(R.id.home_iv_game)
    AppCompatImageView mGameIv;
    @BindView(R.id.home_iv_rank)
    AppCompatImageView mRankIv;
    @BindView(R.id.task_view)
    HomeTaskCheckinView taskCheckinView;
    @BindView(R.id.home_iv_skin_bg)
    AppCompatImageView mSkinBgIv;
    @BindView(R.id.anchor_online_remind_view)
    AnchorOnlineRemindView mAnchorOnlineRemindView;
    private Typeface typeface;

    /**
     * Set from the "checkin" argument or from a successful login check; stays null if neither
     * supplies it.
     */
    private Checkin checkin;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        typeface = GilroyHeavyItalicTextView.FONT;
        Bundle args = getArguments();
        if (args != null) {
            checkin = args.getParcelable("checkin");
        }
        tabTitles = new String[]{
                getString(R.string.country),
                getString(R.string.tab_home_hot),
                getString(R.string.tab_home_new)};
        fragments = new ArrayList<>();
        fragments.add(CountryLiveFragment.newInstance());
        fragments.add(HotLiveFragment.newInstance());
        fragments.add(NewLiveFragment.newInstance());
        tabAdapter = new RankTabAdapter(getChildFragmentManager(), tabTitles, fragments);
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);

        // Scoped to the activity rather than to this fragment, so skin changes posted elsewhere in
        // the activity reach this observer.
        skinViewModel = ViewModelProviders.of(requireActivity()).get(SkinViewModel.class);
        skinViewModel.getSkinLiveData().observe(this, this::updateSkinBg);
    }

    private void updateSkinBg(DisplaySkin skin) {
        // A missing or default skin clears the background image instead of leaving the last custom
        // one in place.
        if (skin == null || skin.isDefault()) {
            mSkinBgIv.setImageDrawable(null);
        } else {
            GlideImageUtils.loadInto(requireContext(), skin.getHomeBg(), mSkinBgIv);
        }
    }

    @Override
    protected void initViews(View v) {
        unbinder = ButterKnife.bind(this, v);
        // Registered only after binding, so the sticky AppConfs handler and the other subscribers
        // find their view fields set.
        EventBus.getDefault().register(this);
        StatusBarUtils.setLightStatusBarOff(getContext(), mStatusBarView);
        mPagerVpr.setAdapter(tabAdapter);
        // A limit equal to the tab count (3) keeps every page created while swiping, so
        // removeAnchor and onHiddenChanged reach live fragments.
        mPagerVpr.setOffscreenPageLimit(tabTitles.length);
        mTabSl.setTypeface(typeface);
        mTabSl.setViewPager(mPagerVpr);
        mTabSl.setOnTabSelectListener(createTabSelectListener());
        mAnchorOnlineRemindView.setListener(this::openUrl);
    }

    @Override
    protected void initListeners() {
        // Check-in data passed in arguments skips the network check; otherwise the view updates
        // when checkLogin2 responds.
        if (checkin == null) {
            loginViewModel.checkLogin2().observe(this, this::onCheckinLoaded);
        } else {
            updateCheckinView();
        }
        // The 2000 ms delay can outlive the fragment, hence the alive check before touching
        // taskCheckinView.
        ThreadUtils.getInstance().postDelayed(this::checkTaskCheckinIfAlive, 2000L);
        // Opens on the hot tab by default; a later AppConfs may move it to its own main index.
        mPagerVpr.setCurrentItem(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyCountryTab(CountryTabEvent event) {
        setCountryTabTitle(event.getTitle());
    }

    @OnClick
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_iv_checkin:
                // Returns rather than breaks, with the same effect, since nothing follows the
                // switch.
                PageRouter.openUrlInFragment(this, checkin.getCheckinUrl());
                return;
            case R.id.home_iv_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.home_iv_game:
                PageRouter.openUrlInFragment(this, gameCenterUrl);
                break;
            case R.id.home_iv_rank:
                startActivity(new Intent(getContext(), RankActivity.class));
                AnalyticsTracker.getInstance().logFirebaseEvent(EventType.HOME_RANKLIST_VIEW);
                break;
            case R.id.task_view:
                showTaskCheckinDialog();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered before unbind nulls the view fields, so no event handler runs against
        // cleared views.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the "shown" case is forwarded, and only to the currently selected page, telling it
        // it is visible again.
        if (!hidden && fragments != null && !fragments.isEmpty() && mPagerVpr != null) {
            fragments.get(mPagerVpr.getCurrentItem()).onHiddenChanged(false);
        }
        // Both header animations follow visibility: they stop when hidden and restart when shown.
        playTaskCheckinAnimation(!hidden);
        setGameIconAnimating(!hidden);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNotInterestedEvent(NotInterestedEvent event) {
        // The anchor is removed from all three lists, since it may appear in any of them.
        for (BaseLiveFragment baseLiveFragment : fragments) {
            baseLiveFragment.removeAnchor(event.anchor);
        }
    }

    /**
     * ViewPager切换监听
     *
     * @param position 位置
     */
    @OnPageChange
    public void onPageChanged(int position) {
        // Also reached through onTabSelect, so a tab tap may update the arrow and icons twice; the
        // result is the same.
        updateTabArrow(position);
    }

    @Override
    public void onPause() {
        super.onPause();
        playTaskCheckinAnimation(false);
        setGameIconAnimating(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment still gets onResume, so the animations restart only when it is
        // actually shown.
        if (!isHidden()) {
            playTaskCheckinAnimation(true);
            setGameIconAnimating(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onTaskCenterCheckinEvent(HideEntranceEvent event) {
        // Records the check-in time before hiding the entry, so the next checkTaskCheckin sees
        // today as done.
        new CheckinRepo().setTaskCenterCheckinTime();
        taskCheckinView.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void showAnchorOpenLive(AnchorOpenLive anchorOpenLive) {
        mAnchorOnlineRemindView.enqueueLive(anchorOpenLive);
    }

    /**
     * 每日首次弹窗并隐藏
     */
    private void checkTaskCheckin() {
        // Once checked in today, the entry is hidden; otherwise it is shown, and the dialog opens
        // at most as often as shouldShowTaskCenterCheckinDialog allows.
        CheckinRepo checkinRepo = new CheckinRepo();
        if (checkinRepo.isTaskCenterCheckinedToday()) {
            taskCheckinView.setVisibility(View.GONE);
        } else {
            taskCheckinView.setVisibility(View.VISIBLE);
            if (checkinRepo.shouldShowTaskCenterCheckinDialog()) {
                // The shown flag is stored before opening the dialog, so a repeat call does not
                // open it again.
                checkinRepo.setHaveShowTaskCenterCheckinDialog();
                showTaskCheckinDialog();
            }
        }
    }

    private void openUrl(String url) {
        PageRouter.openUrlInFragment(this, url);
    }

    private void onCheckinLoaded(ApiResponse<Checkin> result) {
        // A failed or empty response leaves checkin and the check-in icon untouched.
        if (result.isSuccess() && result.getData() != null) {
            checkin = result.getData();
            updateCheckinView();
        }
    }

    private void checkTaskCheckinIfAlive() {
        boolean isAlive = !isDetached()
                && !isRemoving()
                && getActivity() != null
                && !getActivity().isFinishing()
                && !getActivity().isDestroyed();
        if (isAlive) {
            checkTaskCheckin();
        }
    }

    private OnTabSelectListener createTabSelectListener() {
        return new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {
                // Reselecting the country tab toggles the popup: a false result (no countries, or
                // the popup was just dismissed) points the arrow down again.
                if (position == 0) {
                    boolean success = showCountryPopup();
                    int id = success ? R.drawable.ic_home_country_arrow_up : R.drawable.ic_home_country_arrow_down;
                    setTabArrowDrawable(id);
                }
            }

            @Override
            public void onTabSelect(int position) {
                updateTabArrow(position);
            }
        };
    }

    private void updateCheckinView() {
        // The icon is visible only when check-in data exists and allows it; if the user has not
        // checked in yet, the check-in page may also open automatically, throttled by
        // shouldShowCheckinDialog.
        boolean showCheckin = checkin != null && checkin.showCheckin();
        mCheckinIv.setVisibility(showCheckin ? View.VISIBLE : View.GONE);
        if (checkin != null && checkin.showCheckin() && !checkin.hadCheckin()) {
            CheckinRepo checkinRepo = new CheckinRepo();
            if (checkinRepo.shouldShowCheckinDialog()) {
                checkinRepo.setHaveShowCheckinDialog();
                PageRouter.openUrlInFragment(this, checkin.getCheckinUrl());
            }
        }

    }

    private boolean showCountryPopup() {
        CountryLiveFragment countryLiveFragment = (CountryLiveFragment) fragments.get(0);
        // With no country list loaded yet there is nothing to pick from, so no popup is shown and
        // the caller keeps the arrow down.
        if (countryLiveFragment == null || countryLiveFragment.getCountries2() == null || countryLiveFragment.getCountries2().isEmpty()) {
            return false;
        }
        if (countryPopup != null && countryPopup.isShowing()) {
            countryPopup.dismiss();
            return false;
        }
        if (countryPopup == null || !countryPopup.isShowing()) {
            if (countryPopup == null) {
                countryPopup = new CountrySelectPopup(requireContext());
                // Every dismissal, including the one after a selection, resets the arrow through
                // resetCountryArrow.
                countryPopup.setOnDismissListener(this::resetCountryArrow);
                countryPopup.setListener(countryCode -> onCountrySelected(countryLiveFragment, countryCode));
            }
            // The country list is refreshed on every show, because the reused popup may hold an
            // older list.
            countryPopup.setCountries(countryLiveFragment.getCountries2());
            countryPopup.show(mTabSl);
        }
        return true;
    }

    private void onCountrySelected(CountryLiveFragment countryFragment, String countryCode) {
        // The tab title changes only when the country fragment accepts the code; the popup closes
        // either way.
        if (countryFragment.selectCountry(countryCode)) {
            setCountryTabTitle(countryCode);
        }
        countryPopup.dismiss();
    }

    private void resetCountryArrow() {
        setTabArrowDrawable(R.drawable.ic_home_country_arrow_down);
    }

    private void updateTabArrow(int position) {
        // Example: position 0 gives a down arrow, rank icon visible, game icon invisible and its
        // animation stopped; position 1 with a game URL gives a gray arrow, rank invisible and
        // game visible and animating; without a URL, rank stays visible.
        setTabArrowDrawable(position == 0 ? R.drawable.ic_home_country_arrow_down : R.drawable.ic_home_country_arrow_gray);
        boolean isCountryTab = position == 0;
        boolean hasGameUrl = !TextUtils.isEmpty(gameCenterUrl);
        int invisible = View.INVISIBLE;
        // INVISIBLE rather than GONE keeps both icons' layout space, so the header does not shift
        // when tabs change.
        mRankIv.setVisibility(!isCountryTab && hasGameUrl ? invisible : View.VISIBLE);
        mGameIv.setVisibility(isCountryTab || !hasGameUrl ? invisible : View.VISIBLE);
        setGameIconAnimating(!isCountryTab);
    }

    private void setTabArrowDrawable(int resId) {
        // Places the drawable at the end of tab 0's title, replacing any other compound drawables
        // on it.
        mTabSl.getTitleView(0).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, resId, 0);
    }

    private void setGameIconAnimating(boolean animating) {
        // The icon is loaded asynchronously, so the drawable may still be missing; non-GIF
        // drawables are left alone.
        if (mGameIv.getDrawable() == null) {
            return;
        }
        Drawable drawable = mGameIv.getDrawable();
        if (drawable instanceof GifDrawable) {
            GifDrawable gifDrawable = (GifDrawable) drawable;
            // The running check avoids restarting a GIF that is already playing or stopping one
            // that is already stopped.
            if (animating && !gifDrawable.isRunning()) {
                gifDrawable.start();
            } else if (!animating && gifDrawable.isRunning()) {
                gifDrawable.stop();
            }
        }
    }

    private void showTaskCheckinDialog() {
        // Opens the task check-in page with the user's parameters appended; any exception from
        // show is printed and the dialog is dropped.
        WebViewDialog dialog = WebViewDialog.newInstance(PageRouter.appendUserParams(UrlManager.getInstance().getTaskCenterCheckinUrl(), ""));
        try {
            dialog.show(getChildFragmentManager(), "WebViewDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playTaskCheckinAnimation(boolean playAnim) {
        // The animation runs only while the entry is visible, so a hidden entry never starts it.
        if (taskCheckinView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (playAnim) {
            taskCheckinView.startSvga();
        } else {
            taskCheckinView.stopSvga();
        }
    }

    public void playTaskCheckinHint(boolean playAnim) {
        // Like playTaskCheckinAnimation, this does nothing unless the entry is visible.
        if (taskCheckinView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (playAnim) {
            taskCheckinView.show();
        } else {
            taskCheckinView.hide();
        }
    }

    public void setCountryTabTitle(String title) {
        // Does nothing when the tab layout is unbound or has no first title view; otherwise it
        // sets the text and restores the down arrow.
        if (mTabSl != null) {
            TextView tab = mTabSl.getTitleView(0);
            if (tab != null) {
                tab.setText(title);
                tab.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_home_country_arrow_down, 0);
            }
        }
    }

    /**
     * Sticky, so the last posted config is delivered as soon as this fragment registers, as well
     * as any later one.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
    public void handleAppConfs(AppConfs appConfs) {
        if (appConfs != null) {
            gameCenterUrl = appConfs.getGameCenterUrl();
            if (TextUtils.isEmpty(gameCenterUrl)) {
                // An empty game URL hides the game icon entirely; the next updateTabArrow may
                // switch it to INVISIBLE.
                mGameIv.setVisibility(View.GONE);
            } else {
                // On the hot tab the icon swap is done here directly, since no page change may
                // follow to run updateTabArrow.
                if (mPagerVpr.getCurrentItem() == 1) {
                    mRankIv.setVisibility(View.INVISIBLE);
                    mGameIv.setVisibility(View.VISIBLE);
                }
                GlideImageUtils.loadArgb8888WithPlaceholder(getContext(), appConfs.getGameIconUrl(), R.drawable.ic_game_center, mGameIv);
            }
            // Moving to the configured tab fires onPageChanged when the page differs, which sets
            // the arrow and icons for that tab.
            mPagerVpr.setCurrentItem(appConfs.getMainIndex());
        }
    }
}
