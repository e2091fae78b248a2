/*
 * Wires the about screen's three clickable views to AboutActivity.onViewClicked and undoes that
 * wiring on unbind. The constructor looks up each view by id, keeps a reference to it, and
 * installs a debouncing listener that forwards the clicked view to the target. unbind clears
 * target first, so a second call throws; it then detaches each listener and drops each view
 * reference.
 */
package com.brirovio.dd.ui.me.setting.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View backImgView;
  private View userAgreementView;
  private View contactUsView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when source lacks the id; the description string names the bound
    // method in that error.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
    backImgView = view;
    // The debouncing listener suppresses rapid repeated clicks before handing the view to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_agreement_tv, "method 'onViewClicked'");
    userAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_us_tv, "method 'onViewClicked'");
    contactUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener stops the view from holding an anonymous listener that captures the
    // activity.
    backImgView.setOnClickListener(null);
    backImgView = null;
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
    contactUsView.setOnClickListener(null);
    contactUsView = null;
  }
}
