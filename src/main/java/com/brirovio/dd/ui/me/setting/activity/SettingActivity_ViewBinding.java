/*
 * Binds SettingActivity's four view fields by id and type and sends clicks on nine views to its
 * single onViewClicked handler, which switches on the view id. Each clickable view is kept in its
 * own field so unbind can remove its listener later. Clicks pass through
 * DebouncingOnClickListener, so rapid repeated taps are suppressed. unbind nulls target first and
 * throws if it is already null, so it can run only once; it then clears the activity's fields and
 * every listener.
 */
package com.brirovio.dd.ui.me.setting.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * One field per clickable view; each is set in the constructor and nulled in unbind.
   */
  private View backImgView;
  private View feedbackView;
  private View aboutUsView;
  private View blacklistView;
  private View versionView;
  private View signOutView;
  private View notificationView;
  private View bindPhoneView;
  private View languageView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    View view;
    // Each field lookup throws if the id is missing or its view is not of the requested class, so
    // the layout must hold all four.
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.version_tv, "field 'versionTv'", AppCompatTextView.class);
    target.viewLogTv = Utils.findRequiredViewAsType(source, R.id.tv_view_log, "field 'viewLogTv'", AppCompatTextView.class);
    target.bindPhoneTv = Utils.findRequiredViewAsType(source, R.id.bing_phone_tv, "field 'bindPhoneTv'", AppCompatTextView.class);
    target.bindPhoneIconIv = Utils.findRequiredViewAsType(source, R.id.bing_phone_icon_iv, "field 'bindPhoneIconIv'", AppCompatImageView.class);
    // Each clickable view gets its own listener instance, and each forwards the clicked view so
    // the activity's switch can tell them apart.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_tv, "method 'onViewClicked'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_us_tv, "method 'onViewClicked'");
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.blacklist_tv, "method 'onViewClicked'");
    blacklistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // In the activity, a version_ll click starts checkVersion(true); versionTv is bound separately
    // as a field.
    view = Utils.findRequiredView(source, R.id.version_ll, "method 'onViewClicked'");
    versionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_out_btn, "method 'onViewClicked'");
    signOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.notification_tv, "method 'onViewClicked'");
    notificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_phone_ll, "method 'onViewClicked'");
    bindPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.language_tv, "method 'onViewClicked'");
    languageView = view;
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
    // The local copy keeps the activity reachable for clearing its fields after this.target is
    // nulled.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to the views once binding ends.
    target.versionTv = null;
    target.viewLogTv = null;
    target.bindPhoneTv = null;
    target.bindPhoneIconIv = null;

    // Each listener is removed before its view reference is dropped, since the anonymous listeners
    // capture the activity.
    backImgView.setOnClickListener(null);
    backImgView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    blacklistView.setOnClickListener(null);
    blacklistView = null;
    versionView.setOnClickListener(null);
    versionView = null;
    signOutView.setOnClickListener(null);
    signOutView = null;
    notificationView.setOnClickListener(null);
    notificationView = null;
    bindPhoneView.setOnClickListener(null);
    bindPhoneView = null;
    languageView.setOnClickListener(null);
    languageView = null;
  }
}
