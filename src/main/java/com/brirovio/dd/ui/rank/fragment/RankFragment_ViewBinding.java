/*
 * Wires views from an inflated rank layout into RankFragment's tab strip, pager and country text
 * fields, and sends clicks on the country text and the back icon to the fragment's onClick through
 * debounced listeners. Each lookup is required, so a missing id fails during construction. The
 * clickable views are kept so unbind can detach their listeners. unbind clears the fragment's
 * fields, and a second call throws.
 */
package com.brirovio.dd.ui.rank.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;
import com.flyco.tablayout.SlidingScaleTabLayout;

public class RankFragment_ViewBinding implements Unbinder {
  private RankFragment target;

  private View countryView;

  private View backView;

  @UiThread
  public RankFragment_ViewBinding(final RankFragment target, View source) {
    this.target = target;

    View view;
    target.mTabSl = Utils.findRequiredViewAsType(source, R.id.rank_sl_tab, "field 'mTabSl'", SlidingScaleTabLayout.class);
    target.mPagerVpr = Utils.findRequiredViewAsType(source, R.id.rank_vpr_pager, "field 'mPagerVpr'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.rank_tv_country, "field 'mCountryTv' and method 'onClick'");
    target.mCountryTv = Utils.castView(view, R.id.rank_tv_country, "field 'mCountryTv'", AppCompatTextView.class);
    // Kept only so unbind can remove this view's click listener.
    countryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back icon has no field on the fragment; only its click is bound.
    view = Utils.findRequiredView(source, R.id.rank_iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RankFragment target = this.target;
    // target is nulled straight after this check, so any later call fails here rather than
    // touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabSl = null;
    target.mPagerVpr = null;
    target.mCountryTv = null;

    countryView.setOnClickListener(null);
    countryView =null;
    backView.setOnClickListener(null);
    backView =null;
  }
}
