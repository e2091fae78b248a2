/*
 * Attaches debounced click listeners to the two country text views of a popup layout, and both
 * call the popup's onClick with the clicked view. No popup fields are assigned. The binding keeps
 * the two views only so unbind can take their listeners off again.
 */
package com.brirovio.dd.ui.rank.popw;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class SelectRankCountryPopw_ViewBinding implements Unbinder {
  private SelectRankCountryPopw target;

  private View indiaView;

  private View indonesiaView;

  @UiThread
  public SelectRankCountryPopw_ViewBinding(final SelectRankCountryPopw target, View source) {
    this.target = target;

    View view;
    // A required lookup, so a layout without this id fails at construction.
    view = Utils.findRequiredView(source, R.id.select_rank_country_tv_india, "method 'onClick'");
    indiaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_rank_country_tv_indonesia, "method 'onClick'");
    indonesiaView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The view references are cleared together with their listeners so the popup's layout is no
    // longer held here.
    indiaView.setOnClickListener(null);
    indiaView =null;
    indonesiaView.setOnClickListener(null);
    indonesiaView =null;
  }
}
