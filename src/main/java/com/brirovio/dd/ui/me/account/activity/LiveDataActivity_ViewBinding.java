/*
 * Connects LiveDataActivity's annotated fields to the views of its layout and wires its event
 * handlers. The constructor looks up each required view by id, stores it in the activity's field,
 * and attaches a page-change listener that forwards only page selection to onPageChange. It also
 * attaches debounced click listeners on the day, month, type-icon and back views, all routed to
 * onViewClicked. Its own copies of the listener and clicked views let unbind detach them after the
 * activity fields are cleared. unbind may run once; a second call throws.
 */
package com.brirovio.dd.ui.me.account.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class LiveDataActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null value is what marks the bindings as cleared.
   */
  private LiveDataActivity target;

  private View viewPagerView;

  private ViewPager.OnPageChangeListener viewPagerPageChangeListener;

  private View dayView;

  private View monthView;

  private View typeIvView;

  private View backView;

  @UiThread
  public LiveDataActivity_ViewBinding(final LiveDataActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not of the given class; the quoted text names the
    // field in that error.
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", AppCompatTextView.class);
    target.timeUnitTv = Utils.findRequiredViewAsType(source, R.id.tv_effective_live_time_label, "field 'timeUnitTv'", AppCompatTextView.class);
    target.revenueTv = Utils.findRequiredViewAsType(source, R.id.revenue_tv, "field 'revenueTv'", AppCompatTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.view_pager, "field 'viewPager' and method 'onPageChange'");
    target.viewPager = Utils.castView(view, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    viewPagerView = view;
    // The scroll callbacks are empty, so only onPageSelected reaches the activity.
    viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        target.onPageChange(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(viewPagerPageChangeListener);
    view = Utils.findRequiredView(source, R.id.tv_day, "field 'dayTv' and method 'onViewClicked'");
    target.dayTv = Utils.castView(view, R.id.tv_day, "field 'dayTv'", AppCompatTextView.class);
    dayView = view;
    // The debouncing listener filters rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_month, "field 'monthTv' and method 'onViewClicked'");
    target.monthTv = Utils.castView(view, R.id.tv_month, "field 'monthTv'", AppCompatTextView.class);
    monthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.type_iv, "field 'typeIv' and method 'onViewClicked'");
    target.typeIv = Utils.castView(view, R.id.type_iv, "field 'typeIv'", AppCompatImageView.class);
    typeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // back_img has no field, only a click handler, so only the listener reference is kept.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveDataActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeTv = null;
    target.timeUnitTv = null;
    target.revenueTv = null;
    target.viewPager = null;
    target.dayTv = null;
    target.monthTv = null;
    target.typeIv = null;

    ((ViewPager) viewPagerView).removeOnPageChangeListener(viewPagerPageChangeListener);
    viewPagerPageChangeListener = null;
    viewPagerView = null;
    dayView.setOnClickListener(null);
    dayView = null;
    monthView.setOnClickListener(null);
    monthView = null;
    typeIvView.setOnClickListener(null);
    typeIvView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
