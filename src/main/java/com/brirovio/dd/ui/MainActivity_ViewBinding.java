/*
 * Fills MainActivity's view fields from the inflated layout and connects clicks and ViewPager page
 * selection to the activity. The constructor looks up each view by id and casts it to its field's
 * type. For every view that gets a listener, it also keeps its own reference to that view, so
 * unbind can detach the listener after it has nulled the activity's fields. unbind may run only
 * once for each binding; a second call throws IllegalStateException.
 */
package com.brirovio.dd.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.brirovio.dd.ui.widget.AnchorOnlineRemindView;
import com.brirovio.dd.ui.widget.HomeTaskCheckinView;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It is set to null in unbind, and that null is how a repeated
     * unbind is detected.
     */
    private MainActivity target;

    /**
     * Kept apart from target.mIvAvatar so that unbind can still reach the view after it has
     * cleared the target's fields. The same holds for the other view fields below.
     */
    private View viewIvAvatar;

    private View viewIvSearch;

    private View viewIvLive;

    private View viewVprPager;

    /**
     * Kept because removeOnPageChangeListener must be given the same listener instance that was
     * added.
     */
    private ViewPager.OnPageChangeListener viewVprPagerListener;

    private View viewTaskView;

    private View viewIvRank;

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        // ButterKnife's required lookups throw when the id is missing from source or the view has
        // a different type. The quoted text names the field in that error.
        target.mIvSkinBg = Utils.findRequiredViewAsType(source, R.id.iv_skin_bg, "field 'mIvSkinBg'", AppCompatImageView.class);
        target.mStatusBarView = Utils.findRequiredView(source, R.id.view_status_bar1, "field 'mStatusBarView'");
        View view;
        // One lookup serves both the field and the listener, so the description names both of
        // them.
        view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'onClick'");
        target.mIvAvatar = Utils.castView(view, R.id.iv_avatar, "field 'mIvAvatar'", AppCompatImageView.class);
        viewIvAvatar = view;
        // ButterKnife's debouncing listener drops clicks that arrive before it re-enables itself,
        // so rapid repeated taps do not each reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Avatar, live, search, task and rank clicks all go to the same target.onClick,
                // which has to tell them apart by the view's id.
                target.onClick(v);
            }
        });
        target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", AppCompatTextView.class);
        target.mSlTab = Utils.findRequiredViewAsType(source, R.id.sl_tab, "field 'mSlTab'", SlidingTabLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_live, "field 'mIvLive' and method 'onClick'");
        target.mIvLive = Utils.castView(view, R.id.iv_live, "field 'mIvLive'", AppCompatImageView.class);
        viewIvLive = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_search, "field 'mIvSearch' and method 'onClick'");
        target.mIvSearch = Utils.castView(view, R.id.iv_search, "field 'mIvSearch'", AppCompatImageView.class);
        viewIvSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.vpr_pager, "field 'mPagerVpr' and method 'onPageChanged'");
        target.mPagerVpr = Utils.castView(view, R.id.vpr_pager, "field 'mPagerVpr'", ViewPager.class);
        viewVprPager = view;
        // Only onPageSelected is forwarded. Scroll progress and scroll-state changes are ignored.
        viewVprPagerListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Receives the index of the newly selected page, for example 1 after a swipe from
                // the first page to the second.
                target.onPageChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        ((ViewPager) view).addOnPageChangeListener(viewVprPagerListener);
        view = Utils.findRequiredView(source, R.id.task_view, "field 'taskCheckinView' and method 'onClick'");
        target.taskCheckinView = Utils.castView(view, R.id.task_view, "field 'taskCheckinView'", HomeTaskCheckinView.class);
        viewTaskView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mAnchorOnlineRemindView = Utils.findRequiredViewAsType(source, R.id.anchor_online_remind_view, "field 'mAnchorOnlineRemindView'", AnchorOnlineRemindView.class);
        target.mSlideLayout = Utils.findRequiredViewAsType(source, R.id.slide_layout, "field 'mSlideLayout'", DrawerLayout.class);
        target.mMeContainer = Utils.findRequiredViewAsType(source, R.id.me_container, "field 'mMeContainer'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_rank, "field 'mIvRank' and method 'onClick'");
        target.mIvRank = Utils.castView(view, R.id.iv_rank, "field 'mIvRank'", AppCompatImageView.class);
        viewIvRank = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The reference is copied to a local first because the field is cleared before the
        // activity's fields are nulled.
        MainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // These fields are nulled so that the activity no longer holds the views after unbind.
        target.mIvSkinBg = null;
        target.mStatusBarView = null;
        target.mIvAvatar = null;
        target.mTvCount = null;
        target.mSlTab = null;
        target.mIvLive = null;
        target.mIvSearch = null;
        target.mPagerVpr = null;
        target.taskCheckinView = null;
        target.mAnchorOnlineRemindView = null;
        target.mSlideLayout = null;
        target.mMeContainer = null;
        target.mIvRank = null;

        // The listeners are detached through the views this binding kept, because the target's
        // fields are already null at this point.
        viewIvAvatar.setOnClickListener(null);
        viewIvAvatar = null;
        viewIvLive.setOnClickListener(null);
        viewIvLive = null;
        viewIvSearch.setOnClickListener(null);
        viewIvSearch = null;
        ((ViewPager) viewVprPager).removeOnPageChangeListener(viewVprPagerListener);
        viewVprPagerListener = null;
        viewVprPager = null;
        viewTaskView.setOnClickListener(null);
        viewTaskView = null;
        viewIvRank.setOnClickListener(null);
        viewIvRank = null;
    }
}
