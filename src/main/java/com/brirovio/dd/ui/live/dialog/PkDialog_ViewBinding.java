/*
 * Connects a PkDialog to its layout. It fills the tab strip, pager, both icon fields and the title
 * container, and sends clicks on the rule and setup icons to the dialog's shared onClick. Those
 * two icons are both fields and click sources, so each is looked up once, then cast to its field
 * type and given a listener. unbind may run only once, and it clears all five fields and both
 * listeners.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;
import com.flyco.tablayout.SlidingScaleTabLayout;
import com.brirovio.dd.ui.widget.ScrollableViewPager;

public class PkDialog_ViewBinding implements Unbinder {
  private PkDialog target;

  private View ruleView;

  private View setupView;

  @UiThread
  public PkDialog_ViewBinding(final PkDialog target, View source) {
    this.target = target;

    View view;
    target.mPkSlTab = Utils.findRequiredViewAsType(source, R.id.pk_sl_tab, "field 'mPkSlTab'", SlidingScaleTabLayout.class);
    // The description names both the field and the method, so a missing view is reported against
    // both.
    view = Utils.findRequiredView(source, R.id.pk_iv_rule, "field 'mPkIvRule' and method 'onClick'");
    target.mPkIvRule = Utils.castView(view, R.id.pk_iv_rule, "field 'mPkIvRule'", AppCompatImageView.class);
    ruleView = view;
    // Debounced so a double tap does not open two rule or record dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mPkPager = Utils.findRequiredViewAsType(source, R.id.pk_pager, "field 'mPkPager'", ScrollableViewPager.class);
    view = Utils.findRequiredView(source, R.id.pk_iv_setup, "field 'mPkIvSetup' and method 'onClick'");
    target.mPkIvSetup = Utils.castView(view, R.id.pk_iv_setup, "field 'mPkIvSetup'", AppCompatImageView.class);
    setupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Stored as a plain View, so no type check applies; lockPager and unlockPager only change its
    // visibility.
    target.mTitleContainer = Utils.findRequiredView(source, R.id.title_container, "field 'mTitleContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PkDialog target = this.target;
    // Any later call throws, because target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPkSlTab = null;
    target.mPkIvRule = null;
    target.mPkPager = null;
    target.mPkIvSetup = null;
    target.mTitleContainer = null;

    // Detaching both listeners drops their references to the dialog.
    ruleView.setOnClickListener(null);
    ruleView = null;
    setupView.setOnClickListener(null);
    setupView = null;
  }
}
