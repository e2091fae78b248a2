/*
 * Assigns the three ConfirmDialog2 view fields from the inflated layout. Each id must exist and
 * have the expected class, and the message view must be a PubTextView. unbind nulls the fields and
 * throws if the binding was already cleared, so it must run once per binding.
 */
package com.brirovio.dd.ui.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.like.lite.R;
import com.brirovio.dd.ui.widget.pub.PubTextView;

public class ConfirmDialog2_ViewBinding implements Unbinder {
  private ConfirmDialog2 target;

  @UiThread
  public ConfirmDialog2_ViewBinding(ConfirmDialog2 target, View source) {
    this.target = target;

    // If the layout's message view is not a PubTextView, this check throws instead of leaving a
    // mistyped view in the field.
    target.mMsgTv = Utils.findRequiredViewAsType(source, R.id.confirm_tv_message, "field 'mMsgTv'", PubTextView.class);
    target.mOKTv = Utils.findRequiredViewAsType(source, R.id.confirm_tv_ok, "field 'mOKTv'", AppCompatTextView.class);
    target.mCancelTv = Utils.findRequiredViewAsType(source, R.id.confirm_tv_cancel, "field 'mCancelTv'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmDialog2 target = this.target;
    // Nulling target before the fields makes any later unbind call fail with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsgTv = null;
    target.mOKTv = null;
    target.mCancelTv = null;
  }
}
