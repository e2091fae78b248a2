/*
 * Wires the dialog's two option views. It looks up each required view, stores it in the dialog's
 * field, and routes clicks on both views to the dialog's onClick through a debouncing listener.
 * unbind reverses this by clearing the fields and the click listeners, and it may be called only
 * once.
 */
package com.brirovio.dd.ui.login.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class ChooseGenderDialog_ViewBinding implements Unbinder {
  private ChooseGenderDialog target;

  private View viewTvMale;

  private View viewTvFemale;

  @UiThread
  public ChooseGenderDialog_ViewBinding(ChooseGenderDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_male, "field 'mMaleTv' and method 'onClick'");
    target.mMaleTv = Utils.castView(view, R.id.tv_male, "field 'mMaleTv'", AppCompatTextView.class);
    viewTvMale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_female, "field 'mFemaleTv' and method 'onClick'");
    target.mFemaleTv = Utils.castView(view, R.id.tv_female, "field 'mFemaleTv'", AppCompatTextView.class);
    viewTvFemale = view;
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
    ChooseGenderDialog target = this.target;
    // A second call finds target null and throws, so callers must unbind at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMaleTv = null;
    target.mFemaleTv = null;

    viewTvMale.setOnClickListener(null);
    viewTvMale = null;
    viewTvFemale.setOnClickListener(null);
    viewTvFemale = null;
  }
}
