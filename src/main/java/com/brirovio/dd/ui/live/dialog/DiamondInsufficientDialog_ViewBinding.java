/*
 * Assigns the recharge button, the cancel button and the content text view of the insufficient
 * balance dialog from its root view. unbind nulls the three fields and throws if it is called
 * again.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class DiamondInsufficientDialog_ViewBinding implements Unbinder {
  private DiamondInsufficientDialog target;

  @UiThread
  public DiamondInsufficientDialog_ViewBinding(DiamondInsufficientDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the inflated layout or the view is not an
    // AppCompatTextView.
    target.mRechargeTv = Utils.findRequiredViewAsType(source, R.id.diamond_insufficient_tv_recharge, "field 'mRechargeTv'", AppCompatTextView.class);
    target.mCancelTv = Utils.findRequiredViewAsType(source, R.id.diamond_insufficient_tv_cancel, "field 'mCancelTv'", AppCompatTextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiamondInsufficientDialog target = this.target;
    // The null target marks bindings that have already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRechargeTv = null;
    target.mCancelTv = null;
    target.mTvContent = null;
  }
}
