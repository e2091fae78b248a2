/*
 * Binds SubRankFragment's pager and segmented tab fields, and forwards only the pager's
 * page-selected callback to onPageChange. The scroll callbacks are left empty. The listener object
 * is held in a field because removeOnPageChangeListener needs the same instance that was added.
 * unbind removes it, clears the fragment's fields and throws on a second call.
 */
package com.brirovio.dd.ui.rank.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.like.lite.R;
import com.flyco.tablayout.SegmentTabLayout;

public class SubRankFragment_ViewBinding implements Unbinder {
  private SubRankFragment target;

  private View pagerView;

  private ViewPager.OnPageChangeListener pagerViewOnPageChangeListener;

  @UiThread
  public SubRankFragment_ViewBinding(final SubRankFragment target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the page-change hook, so the id must resolve to a
    // ViewPager or the cast below fails.
    view = Utils.findRequiredView(source, R.id.sub_rank_vpr_pager, "field 'mPagerVpr' and method 'onPageChange'");
    target.mPagerVpr = Utils.castView(view, R.id.sub_rank_vpr_pager, "field 'mPagerVpr'", ViewPager.class);
    pagerView = view;
    pagerViewOnPageChangeListener = new ViewPager.OnPageChangeListener() {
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
    ((ViewPager) view).addOnPageChangeListener(pagerViewOnPageChangeListener);
    target.subRankTab = Utils.findRequiredViewAsType(source, R.id.sub_rank_tab, "field 'subRankTab'", SegmentTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubRankFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any repeated unbind throw at the check above.
    this.target = null;

    target.mPagerVpr = null;
    target.subRankTab = null;

    ((ViewPager) pagerView).removeOnPageChangeListener(pagerViewOnPageChangeListener);
    // The listener is dropped only after it has been removed from the pager, because it keeps a
    // reference to the fragment.
    pagerViewOnPageChangeListener = null;
    pagerView = null;
  }
}
