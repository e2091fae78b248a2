/*
 * Wires HomeFragment's view fields to views looked up by id in the given root, and routes their
 * events back to the fragment. Clicks on the check-in, search, game, rank and task views all go to
 * onClick, and page selections in the pager go to onPageChanged. The views that carry listeners
 * are kept so unbind can detach them and clear the fragment's view fields. unbind may be called
 * only once; a second call throws.
 */
package com.brirovio.dd.ui.home.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;
import com.flyco.tablayout.SlidingScaleTabLayout;
import com.brirovio.dd.ui.widget.AnchorOnlineRemindView;
import com.brirovio.dd.ui.widget.HomeTaskCheckinView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private HomeFragment target;

  /**
   * Each view kept below carries a listener that unbind must remove.
   */
  private View checkinView;

  private View searchView;

  private View pagerView;

  private ViewPager.OnPageChangeListener pageChangeListener;

  private View gameView;

  private View rankView;

  private View taskView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field and method if the layout lacks this id; castView
    // likewise fails on a wrong view type.
    view = Utils.findRequiredView(source, R.id.home_iv_checkin, "field 'mCheckinIv' and method 'onClick'");
    target.mCheckinIv = Utils.castView(view, R.id.home_iv_checkin, "field 'mCheckinIv'", AppCompatImageView.class);
    checkinView = view;
    // The debouncing listener drops a click that arrives before it re-enables itself, so a double
    // tap yields one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_iv_search, "field 'mSearchIv' and method 'onClick'");
    target.mSearchIv = Utils.castView(view, R.id.home_iv_search, "field 'mSearchIv'", AppCompatImageView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTabSl = Utils.findRequiredViewAsType(source, R.id.home_sl_tab, "field 'mTabSl'", SlidingScaleTabLayout.class);
    view = Utils.findRequiredView(source, R.id.home_vpr_pager, "field 'mPagerVpr' and method 'onPageChanged'");
    target.mPagerVpr = Utils.castView(view, R.id.home_vpr_pager, "field 'mPagerVpr'", ViewPager.class);
    pagerView = view;
    // Only page selection is forwarded; scroll progress and scroll state changes are ignored.
    pageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int p0, float p1, int p2) {
      }

      @Override
      public void onPageSelected(int p0) {
        target.onPageChanged(p0);
      }

      @Override
      public void onPageScrollStateChanged(int p0) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(pageChangeListener);
    target.mStatusBarView = Utils.findRequiredView(source, R.id.view_state_bar, "field 'mStatusBarView'");
    view = Utils.findRequiredView(source, R.id.home_iv_game, "field 'mGameIv' and method 'onClick'");
    target.mGameIv = Utils.castView(view, R.id.home_iv_game, "field 'mGameIv'", AppCompatImageView.class);
    gameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_iv_rank, "field 'mRankIv' and method 'onClick'");
    target.mRankIv = Utils.castView(view, R.id.home_iv_rank, "field 'mRankIv'", AppCompatImageView.class);
    rankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.task_view, "field 'taskCheckinView' and method 'onClick'");
    target.taskCheckinView = Utils.castView(view, R.id.task_view, "field 'taskCheckinView'", HomeTaskCheckinView.class);
    taskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSkinBgIv = Utils.findRequiredViewAsType(source, R.id.home_iv_skin_bg, "field 'mSkinBgIv'", AppCompatImageView.class);
    target.mAnchorOnlineRemindView = Utils.findRequiredViewAsType(source, R.id.anchor_online_remind_view, "field 'mAnchorOnlineRemindView'", AnchorOnlineRemindView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws here instead of detaching listeners again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the views, so the fragment must not touch them after unbinding.
    target.mCheckinIv = null;
    target.mSearchIv = null;
    target.mTabSl = null;
    target.mPagerVpr = null;
    target.mStatusBarView = null;
    target.mGameIv = null;
    target.mRankIv = null;
    target.taskCheckinView = null;
    target.mSkinBgIv = null;
    target.mAnchorOnlineRemindView = null;

    // Listeners are detached so these views no longer call back into the fragment.
    checkinView.setOnClickListener(null);
    checkinView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    ((ViewPager) pagerView).removeOnPageChangeListener(pageChangeListener);
    pageChangeListener = null;
    pagerView = null;
    gameView.setOnClickListener(null);
    gameView = null;
    rankView.setOnClickListener(null);
    rankView = null;
    taskView.setOnClickListener(null);
    taskView = null;
  }
}
