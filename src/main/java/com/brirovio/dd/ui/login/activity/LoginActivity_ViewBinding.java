/*
 * Connects LoginActivity's three login button fields to their layout views by id. It also sends
 * clicks on those buttons, and on the agreement and privacy links, to the activity's onClick. Each
 * view is kept in a field so unbind can detach its listener and clear the activity's references.
 */
package com.brirovio.dd.ui.login.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View facebookView;

  private View googleView;

  private View phoneView;

  private View agreementView;

  private View privacyView;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, naming the field and method in
    // its message; castView likewise fails if the view is not a FrameLayout.
    view = Utils.findRequiredView(source, R.id.login_fl_facebook, "field 'mFacebookFl' and method 'onClick'");
    target.mFacebookFl = Utils.castView(view, R.id.login_fl_facebook, "field 'mFacebookFl'", FrameLayout.class);
    facebookView = view;
    // The debouncing listener drops clicks that arrive before a re-enable posted to the main
    // thread has run, so one quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_fl_google, "field 'mGoogleFl' and method 'onClick'");
    target.mGoogleFl = Utils.castView(view, R.id.login_fl_google, "field 'mGoogleFl'", FrameLayout.class);
    googleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_fl_phone, "field 'mPhoneFl' and method 'onClick'");
    target.mPhoneFl = Utils.castView(view, R.id.login_fl_phone, "field 'mPhoneFl'", FrameLayout.class);
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The agreement and privacy links have no field, so only their views are kept for unbinding.
    view = Utils.findRequiredView(source, R.id.login_tv_agreement, "method 'onClick'");
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_tv_privacy, "method 'onClick'");
    privacyView = view;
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
    LoginActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these lets the activity drop its view references after onDestroy calls unbind.
    target.mFacebookFl = null;
    target.mGoogleFl = null;
    target.mPhoneFl = null;

    facebookView.setOnClickListener(null);
    facebookView = null;
    googleView.setOnClickListener(null);
    googleView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
  }
}
