/*
 * Binds the dialog's mRv field to the calling_rv view of the inflated content and clears it on
 * unbind.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class Live1v1CallingDialog_ViewBinding implements Unbinder {
  private Live1v1CallingDialog target;

  @UiThread
  public Live1v1CallingDialog_ViewBinding(Live1v1CallingDialog target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.calling_rv, "field 'mRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
public void unbind() {
    Live1v1CallingDialog target = this.target;
    if (target == null) {
 // The first unbind nulls target, so any later call fails here.
 throw new IllegalStateException("Bindings already cleared.");
}
    this.target = null;

    target.mRv = null;
  }
}
