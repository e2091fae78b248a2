/*
 * Finds the back button in the help dialog's layout and forwards its clicks to onBackClick; unbind
 * detaches that listener and throws if it is called a second time.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class ItemHelperDialog_ViewBinding implements Unbinder {
  private ItemHelperDialog target;

  private View backView;

  @UiThread
  public ItemHelperDialog_ViewBinding(final ItemHelperDialog target, View source) {
    this.target = target;

    View view;
    // The id must exist in the inflated layout. No field receives this view; it is kept only so
    // unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
