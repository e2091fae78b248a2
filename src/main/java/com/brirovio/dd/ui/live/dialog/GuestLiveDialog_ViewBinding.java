/*
 * Binds the views of a GuestLiveDialog layout into the dialog's fields and clears them again. The
 * constructor looks up each view by id inside the given source view and fails if one is missing or
 * has the wrong type. It also sends clicks on the hang-up text to the dialog's onClick through a
 * debouncing listener. unbind must be called once after the constructor: it nulls every field it
 * set, detaches the listener and drops its own references, and a second call throws.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class GuestLiveDialog_ViewBinding implements Unbinder {
  /**
   * Holds the dialog until unbind; null means the bindings are cleared, and unbind's guard relies
   * on that.
   */
  private GuestLiveDialog target;

  /**
   * Kept apart from target.mHangupTv so unbind can still remove the listener after that field has
   * been nulled.
   */
  private View hangupView;

  @UiThread
  public GuestLiveDialog_ViewBinding(final GuestLiveDialog target, View source) {
    this.target = target;

    View view;
    target.mRefreshSl = Utils.findRequiredViewAsType(source, R.id.guestlive_sl_refresh, "field 'mRefreshSl'", SwipeRefreshLayout.class);
    target.mConnectedLl = Utils.findRequiredViewAsType(source, R.id.guestlive_llc_connected, "field 'mConnectedLl'", LinearLayoutCompat.class);
    // The view is looked up once and then cast, because it serves both the field and the click
    // listener; the description names both, so a missing id reports what needed it.
    view = Utils.findRequiredView(source, R.id.guestlive_tv_hangup, "field 'mHangupTv' and method 'onClick'");
    target.mHangupTv = Utils.castView(view , R.id.guestlive_tv_hangup, "field 'mHangupTv'", AppCompatTextView.class);
    hangupView = view;
    // The debouncing listener collapses rapid repeated taps, so a double tap on hang-up does not
    // reach onClick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mWaitingTv = Utils.findRequiredViewAsType(source, R.id.guestlive_tv_waiting, "field 'mWaitingTv'", AppCompatTextView.class);
    target.mWaitingRv = Utils.findRequiredViewAsType(source, R.id.guestlive_rv_waiting, "field 'mWaitingRv'", RecyclerView.class);
    target.mConnectedTv = Utils.findRequiredViewAsType(source, R.id.guestlive_tv_connected, "field 'mConnectedTv'", AppCompatTextView.class);
    target.mLoadingPbr = Utils.findRequiredViewAsType(source, R.id.guestlive_pbr_loading, "field 'mLoadingPbr'", ProgressBar.class);
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.guestlive_iv_avatar, "field 'mAvatarIv'", ImageView.class);
    target.mUsernameTv = Utils.findRequiredViewAsType(source, R.id.guestlive_tv_username, "field 'mUsernameTv'", AppCompatTextView.class);
    target.mConnectedTypeIv = Utils.findRequiredViewAsType(source, R.id.guestlive_iv_type, "field 'mConnectedTypeIv'", ImageView.class);
    target.mHangupFl = Utils.findRequiredViewAsType(source, R.id.guestlive_fl_hangup, "field 'mHangupFl'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and clearing the field first makes a repeated call hit the null check and
    // throw, instead of touching views that were already released.
    GuestLiveDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshSl = null;
    target.mConnectedLl = null;
    target.mHangupTv = null;
    target.mWaitingTv = null;
    target.mWaitingRv = null;
    target.mConnectedTv = null;
    target.mLoadingPbr = null;
    target.mAvatarIv = null;
    target.mUsernameTv = null;
    target.mConnectedTypeIv = null;
    target.mHangupFl = null;

    // Removing the listener releases the anonymous class, which captures the dialog; otherwise the
    // view would keep the dialog reachable.
    hangupView.setOnClickListener(null);
    hangupView = null;
  }
}
