/*
 * Connects LiveDataFragment's annotated fields to views inside the fragment's root view and wires
 * its click handlers. The constructor looks up each required view by id into the fragment's
 * fields. It attaches debounced click listeners on the income, activity-income and date-select
 * views, all calling onViewClicked. Its own references to those three views let unbind remove the
 * listeners after the fragment fields are cleared. unbind may run once; a second call throws.
 */
package com.brirovio.dd.ui.me.account.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class LiveDataFragment_ViewBinding implements Unbinder {
  private LiveDataFragment target;

  private View mLlIncomeView;

  private View llActivityIncomeView;

  private View llSelectView;

  @UiThread
  public LiveDataFragment_ViewBinding(final LiveDataFragment target, View source) {
    this.target = target;

    // Throws if the view is missing or has the wrong class; the quoted field name appears in that
    // error.
    target.tvSelectType = Utils.findRequiredViewAsType(source, R.id.tv_select_type, "field 'tvSelectType'", TextView.class);
    View view;
    // This view is both a bound field and a click source, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.ll_income, "field 'mLlIncome' and method 'onViewClicked'");
    target.mLlIncome = Utils.castView(view, R.id.ll_income, "field 'mLlIncome'", LinearLayoutCompat.class);
    mLlIncomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSelectResult = Utils.findRequiredViewAsType(source, R.id.tv_select_result, "field 'tvSelectResult'", TextView.class);
    target.tvTimeUnit = Utils.findRequiredViewAsType(source, R.id.tv_timeunit, "field 'tvTimeUnit'", TextView.class);
    target.revenueTv = Utils.findRequiredViewAsType(source, R.id.revenue_tv, "field 'revenueTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.validDateTv = Utils.findRequiredViewAsType(source, R.id.valid_date_tv, "field 'validDateTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_activity_income, "field 'llActivityIncome' and method 'onViewClicked'");
    target.llActivityIncome = Utils.castView(view, R.id.ll_activity_income, "field 'llActivityIncome'", LinearLayout.class);
    llActivityIncomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.eventIncomeTv = Utils.findRequiredViewAsType(source, R.id.event_income_tv, "field 'eventIncomeTv'", TextView.class);
    target.giftIncomeTv = Utils.findRequiredViewAsType(source, R.id.chat_gift_income_tv, "field 'giftIncomeTv'", TextView.class);
    // ll_select has no field; only its click listener is kept.
    view = Utils.findRequiredView(source, R.id.ll_select, "method 'onViewClicked'");
    llSelectView = view;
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
    LiveDataFragment target = this.target;
    // The target is null only after a previous unbind, so this blocks a second one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSelectType = null;
    target.mLlIncome = null;
    target.tvSelectResult = null;
    target.tvTimeUnit = null;
    target.revenueTv = null;
    target.timeTv = null;
    target.validDateTv = null;
    target.llActivityIncome = null;
    target.eventIncomeTv = null;
    target.giftIncomeTv = null;

    // The stored references are used because the fragment's own fields were cleared just above.
    mLlIncomeView.setOnClickListener(null);
    mLlIncomeView = null;
    llActivityIncomeView.setOnClickListener(null);
    llActivityIncomeView = null;
    llSelectView.setOnClickListener(null);
    llSelectView = null;
  }
}
