/*
 * Connects PkMatchDialog's annotated fields to views found by id in the inflated layout. Clicks on
 * the cancel and retry views are routed to its onClick through a debouncing listener. A missing or
 * wrongly typed view fails at bind time with a message naming the field. unbind nulls every field
 * and detaches both listeners, and it may run only once.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;
import com.brirovio.dd.ui.widget.PkInviteProgressView;

public class PkMatchDialog_ViewBinding implements Unbinder {
  private PkMatchDialog target;

  /**
   * Kept so unbind can remove the click listener attached to this view.
   */
  private View cancelView;

  private View retryView;

  @UiThread
  public PkMatchDialog_ViewBinding(PkMatchDialog target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.pk_match_tv_title, "field 'mTitleTv'", AppCompatTextView.class);
    target.mMatchRv = Utils.findRequiredViewAsType(source, R.id.pk_match_rv, "field 'mMatchRv'", RecyclerView.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.pk_match_progress, "field 'mProgressView'", PkInviteProgressView.class);
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.pk_match_iv_avatar, "field 'mAvatarIv'", AppCompatImageView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.pk_match_tv_time, "field 'mTimeTv'", AppCompatTextView.class);
    // One lookup serves both the field and the click handler, and the description names both for
    // the error message.
    view = Utils.findRequiredView(source, R.id.pk_match_tv_cancel, "field 'mCancelTv' and method 'onClick'");
    target.mCancelTv = Utils.castView(view, R.id.pk_match_tv_cancel, "field 'mCancelTv'", AppCompatTextView.class);
    cancelView = view;
    // Filters rapid repeat clicks before forwarding them to the dialog's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pk_match_tv_retry, "field 'mRetryTv' and method 'onClick'");
    target.mRetryTv = Utils.castView(view, R.id.pk_match_tv_retry, "field 'mRetryTv'", AppCompatTextView.class);
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.pk_match_tv_empty, "field 'mEmptyTv'", AppCompatTextView.class);
    target.mView = Utils.findRequiredView(source, R.id.v, "field 'mView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PkMatchDialog target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mMatchRv = null;
    target.mProgressView = null;
    target.mAvatarIv = null;
    target.mTimeTv = null;
    target.mCancelTv = null;
    target.mRetryTv = null;
    target.mEmptyTv = null;
    target.mView = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
