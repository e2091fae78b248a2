/*
 * Connects a MyPkDialog to its inflated layout. The constructor looks up five display views and
 * stores them in the dialog's fields. It then attaches click listeners to four more views, and all
 * four route into the dialog's single onClick, which tells them apart by the clicked view. Those
 * four views are kept here only so unbind can detach their listeners. unbind may run only once,
 * and after it neither the dialog's fields nor the listeners refer to the layout.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class MyPkDialog_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value marks the binding as already cleared.
   */
  private MyPkDialog target;

  private View ruleView;

  private View recordView;

  private View inviteView;

  private View randomView;

  @UiThread
  public MyPkDialog_ViewBinding(final MyPkDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source or the view has the wrong type,
    // so a layout change fails here rather than later as a null field.
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.my_pk_iv_avatar, "field 'mAvatarIv'", AppCompatImageView.class);
    target.mUsernameTv = Utils.findRequiredViewAsType(source, R.id.my_pk_tv_username, "field 'mUsernameTv'", AppCompatTextView.class);
    target.mTimesTv = Utils.findRequiredViewAsType(source, R.id.my_pk_tv_times, "field 'mTimesTv'", AppCompatTextView.class);
    target.mWinsTv = Utils.findRequiredViewAsType(source, R.id.my_pk_tv_wins, "field 'mWinsTv'", AppCompatTextView.class);
    target.mRateTv = Utils.findRequiredViewAsType(source, R.id.my_pk_tv_rate, "field 'mRateTv'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.my_pk_tv_rule, "method 'onClick'");
    ruleView = view;
    // The debouncing listener lets only the first of several near-simultaneous clicks through, so
    // a double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_pk_tv_record, "method 'onClick'");
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_pk_fl_invite, "method 'onClick'");
    inviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_pk_fl_random, "method 'onClick'");
    randomView = view;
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
    MyPkDialog target = this.target;
    // A second call fails fast instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatarIv = null;
    target.mUsernameTv = null;
    target.mTimesTv = null;
    target.mWinsTv = null;
    target.mRateTv = null;

    // Removing each listener drops its reference to the dialog, so a view that outlives the
    // binding no longer points back at the dialog.
    ruleView.setOnClickListener(null);
    ruleView = null;
    recordView.setOnClickListener(null);
    recordView = null;
    inviteView.setOnClickListener(null);
    inviteView = null;
    randomView.setOnClickListener(null);
    randomView = null;
  }
}
