package com.brirovio.dd.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.dream.like.lite.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.brirovio.app.util.DisplaySkin;
import com.brirovio.app.util.StatusBarUtils;
import com.brirovio.dd.data.im.payload.AnchorOpenLive;
import com.brirovio.dd.data.model.Checkin;
import com.brirovio.dd.data.model.manager.UnreadCountLiveData;
import com.brirovio.dd.data.model.manager.UrlManager;
import com.brirovio.dd.event.CloseMeEvent;
import com.brirovio.dd.event.NotificationOpenRemindEvent;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.ui.home.activity.SearchActivity;
import com.brirovio.dd.ui.rank.adapter.RankTabAdapter;
import com.brirovio.dd.ui.discover.DiscoverFragment2;
import com.brirovio.dd.ui.discover.tt.DiscoverFragment3;
import com.brirovio.dd.ui.home.fragment.FollowLiveFragment;
import com.brirovio.dd.ui.home.fragment.HomeFragment;
import com.brirovio.dd.ui.me.MeFragment;
import com.brirovio.dd.ui.rank.RankActivity;
import com.brirovio.dd.ui.webview.WebViewDialog;
import com.brirovio.dd.ui.widget.AnchorOnlineRemindView;
import com.brirovio.dd.ui.widget.HomeTaskCheckinView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: the live lists in a tab pager under a bar with the avatar, search, go-live,
 * rank and task buttons. The avatar opens the drawer that holds the Me page.
 */
public class MainActivity extends BaseMainActivity {

    @BindView(R.id.iv_skin_bg)
    AppCompatImageView mIvSkinBg;
    @BindView(R.id.view_status_bar1)
    View mStatusBarView;
    @BindView(R.id.iv_avatar)
    AppCompatImageView mIvAvatar;
    @BindView(R.id.tv_count)
    AppCompatTextView mTvCount;
    @BindView(R.id.sl_tab)
    SlidingTabLayout mSlTab;
    @BindView(R.id.iv_live)
    AppCompatImageView mIvLive;
    @BindView(R.id.iv_search)
    AppCompatImageView mIvSearch;
    @BindView(R.id.vpr_pager)
    ViewPager mPagerVpr;
    @BindView(R.id.task_view)
    HomeTaskCheckinView taskCheckinView;
    @BindView(R.id.anchor_online_remind_view)
    AnchorOnlineRemindView mAnchorOnlineRemindView;
    @BindView(R.id.slide_layout)
    DrawerLayout mSlideLayout;
    @BindView(R.id.me_container)
    FrameLayout mMeContainer;
    @BindView(R.id.iv_rank)
    AppCompatImageView mIvRank;

    public static Intent createIntent(Context context, Checkin checkin) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("checkin", checkin);
        return intent;
    }

    /**
     * With clearTask the main screen becomes the root of a fresh task, so Back does not return to
     * the login screens.
     */
    public static Intent createIntentWithFlags(Context context, Checkin checkin, boolean clearTask) {
        Intent intent = createIntent(context, checkin);
        if (clearTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Without a user the base has already sent the login screen, and nothing is set up here. Each
     * start asks the base to prompt for notifications, which it does at most once a day.
     * Page order matches the titles: home (its own country, hot and new tabs), follow, discover
     * by country, swipe cards. The intent's checkin reaches HomeFragment as its argument.
     */
    @Override
    protected void initListeners() {
        super.initListeners();
        if (user == null) return;
        StatusBarUtils.setStatusBarPadding(this, mStatusBarView);
        GlideImageUtils.loadWithPlaceholder(this, user.getAvatar(), R.drawable.ic_placeholder_avatar,
                R.drawable.ic_placeholder_avatar, mIvAvatar);
        String[] titles = new String[]{
                getString(R.string.tab_home_hot),
                getString(R.string.tab_home_follow),
                getString(R.string.tab_home_country),
                getString(R.string.discover)};
        HomeFragment home = new HomeFragment();
        home.setArguments(getIntent().getExtras());
        List<Fragment> pages = new ArrayList<>();
        pages.add(home);
        pages.add(new FollowLiveFragment());
        pages.add(new DiscoverFragment2());
        pages.add(new DiscoverFragment3());
        mPagerVpr.setAdapter(new RankTabAdapter(getSupportFragmentManager(), titles, pages));
        mPagerVpr.setOffscreenPageLimit(titles.length);
        mSlTab.setViewPager(mPagerVpr);
        mPagerVpr.setCurrentItem(currentIndex);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.me_container, MeFragment.newInstance())
                .commitAllowingStateLoss();
        mAnchorOnlineRemindView.setListener(url -> PageRouter.openUrl(this, url));
        UnreadCountLiveData.getInstance().observe(this, this::updateUnreadCount);
        EventBus.getDefault().post(new NotificationOpenRemindEvent(true));
    }

    private void updateUnreadCount(Integer count) {
        mTvCount.setText(String.valueOf(count));
        mTvCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void startLiveAfterPermission() {
        startLive(false);
    }

    /**
     * A null or default skin clears the background, so the layout's own background shows.
     */
    @Override
    protected void onPendingDownloadSet(DisplaySkin skin) {
        if (skin == null || skin.isDefault()) {
            mIvSkinBg.setImageDrawable(null);
        } else {
            GlideImageUtils.loadInto(this, skin.getHomeBg(), mIvSkinBg);
        }
    }

    @OnClick({R.id.iv_avatar, R.id.iv_search, R.id.iv_live, R.id.iv_rank, R.id.task_view})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_avatar:
                mSlideLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.iv_search:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.iv_live:
                checkPermissionsAndStart();
                break;
            case R.id.iv_rank:
                startActivity(new Intent(this, RankActivity.class));
                break;
            case R.id.task_view:
                WebViewDialog.newInstance(PageRouter.appendUserParams(
                        UrlManager.getInstance().getTaskCenterCheckinUrl(), ""))
                        .show(getSupportFragmentManager(), "WebViewDialog");
                break;
        }
    }

    @OnPageChange(R.id.vpr_pager)
    void onPageChanged(int position) {
        currentIndex = position;
    }

    /**
     * The base posts this only while this activity is on top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void showAnchorOpenLive(AnchorOpenLive anchorOpenLive) {
        mAnchorOnlineRemindView.enqueueLive(anchorOpenLive);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onCloseMeEvent(CloseMeEvent event) {
        mSlideLayout.closeDrawer(GravityCompat.START);
    }
}
