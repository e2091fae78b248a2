/*
 * Binds the dialog's six view fields by resource id and routes clicks on the cancel and retry
 * views to the dialog's onClick. The constructor fills the fields from the inflated root. unbind
 * clears the fields and both click listeners, and it may run only once.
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
import com.brirovio.dd.ui.widget.PkInviteProgressView;

public class PkInviteDialog_ViewBinding implements Unbinder {
  private PkInviteDialog target;

  private View cancelView;

  /**
   * The cancel and retry views are kept so that unbind can detach their listeners.
   */
  private View retryView;

  @UiThread
  public PkInviteDialog_ViewBinding(PkInviteDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the view is missing or has another type, and the error message names
    // the field.
    target.mProgressPv = Utils.findRequiredViewAsType(source, R.id.pk_invite_pv_progress, "field 'mProgressPv'", PkInviteProgressView.class);
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.pk_invite_iv_avatar, "field 'mAvatarIv'", AppCompatImageView.class);
    target.mTimesTv = Utils.findRequiredViewAsType(source, R.id.pk_invite_tv_time, "field 'mTimesTv'", AppCompatTextView.class);
    target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.pk_invite_tv_tips, "field 'mTipsTv'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.pk_invite_tv_cancel, "field 'mCancelTv' and method 'onClick'");
    target.mCancelTv = Utils.castView(view, R.id.pk_invite_tv_cancel, "field 'mCancelTv'", AppCompatTextView.class);
    cancelView = view;
    // The debouncing listener ignores further clicks until it resets, so a quick double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pk_invite_tv_retry, "field 'mRetryTv' and method 'onClick'");
    target.mRetryTv = Utils.castView(view, R.id.pk_invite_tv_retry, "field 'mRetryTv'", AppCompatTextView.class);
    retryView = view;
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
    PkInviteDialog target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressPv = null;
    target.mAvatarIv = null;
    target.mTimesTv = null;
    target.mTipsTv = null;
    target.mCancelTv = null;
    target.mRetryTv = null;

    // Removing the listeners drops the anonymous classes' references to the dialog.
    cancelView.setOnClickListener(null);
    cancelView = null;
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
