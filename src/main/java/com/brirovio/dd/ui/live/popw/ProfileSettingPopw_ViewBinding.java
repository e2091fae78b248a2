/*
 * Binds the popup's four text views from a source view, wires their clicks, and undoes both in
 * unbind. The constructor looks up each id in source, casts the view into the popup's field and
 * attaches a debouncing listener that forwards to the popup's onClick. unbind may be called at
 * most once after construction; it drops the field references and listeners so the views no longer
 * point at the popup.
 */
package com.brirovio.dd.ui.live.popw;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class ProfileSettingPopw_ViewBinding implements Unbinder {
  private ProfileSettingPopw target;

  /**
   * These are kept only so unbind can remove the listeners; the popup's own fields are nulled
   * separately.
   */
  private View adminClickView;
  private View forbidClickView;
  private View kickClickView;
  private View blackClickView;

  @UiThread
  public ProfileSettingPopw_ViewBinding(final ProfileSettingPopw popw, View source) {
    this.target = popw;

    // findRequiredView throws IllegalStateException with this description when the id is absent
    // from source, and castView throws when the view is not an AppCompatTextView. A layout
    // mismatch therefore fails here rather than later.
    View admin =
        Utils.findRequiredView(
            source, R.id.profile_setting_tv_admin, "field 'mAdminTv' and method 'onClick'");
    popw.mAdminTv = Utils.castView(admin, R.id.profile_setting_tv_admin, "field 'mAdminTv'", AppCompatTextView.class);
    adminClickView = admin;
    // ButterKnife's debouncing listener drops further taps on any debouncing listener until the
    // main thread runs its posted re-enable, so a fast double tap reaches onClick once.
    admin.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        popw.onClick(p0);
      }
    });
    View forbid =
        Utils.findRequiredView(
            source, R.id.profile_setting_tv_forbid, "field 'mForbidTv' and method 'onClick'");
    popw.mForbidTv = Utils.castView(forbid,R.id.profile_setting_tv_forbid , "field 'mForbidTv'", AppCompatTextView.class);
    forbidClickView = forbid;
    forbid.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        popw.onClick(p0);
      }
    });
    View kick =
        Utils.findRequiredView(
            source, R.id.profile_setting_tv_kick, "field 'mKickTv' and method 'onClick'");
    popw.mKickTv = Utils.castView(kick, R.id.profile_setting_tv_kick, "field 'mKickTv'", AppCompatTextView.class);
    kickClickView = kick;
    kick.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        popw.onClick(p0);
      }
    });
    View black =
        Utils.findRequiredView(
            source, R.id.profile_setting_tv_black, "field 'mBlackTv' and method 'onClick'");
    popw.mBlackTv = Utils.castView(black, R.id.profile_setting_tv_black, "field 'mBlackTv'", AppCompatTextView.class);
    blackClickView = black;
    black.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        popw.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileSettingPopw target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mAdminTv = null;
    target.mForbidTv = null;
    target.mKickTv = null;
    target.mBlackTv = null;

    // Each anonymous listener captures the popup, so removing it stops the view from keeping the
    // popup reachable.
    adminClickView.setOnClickListener(null);
    adminClickView = null;
    forbidClickView.setOnClickListener(null);
    forbidClickView = null;
    kickClickView.setOnClickListener(null);
    kickClickView = null;
    blackClickView.setOnClickListener(null);
    blackClickView = null;
  }
}
