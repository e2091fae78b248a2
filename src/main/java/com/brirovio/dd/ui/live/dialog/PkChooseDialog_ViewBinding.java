/*
 * Connects a PkChooseDialog to its layout. The constructor fills the refresh layout and list
 * fields and routes clicks on the close view to onViewClicked. unbind, allowed only once, clears
 * those fields and removes the listener.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class PkChooseDialog_ViewBinding implements Unbinder {
  private PkChooseDialog target;

  private View closeView;

  @UiThread
  public PkChooseDialog_ViewBinding(final PkChooseDialog target, View source) {
    this.target = target;

    View view;
    target.mRefreshSl = Utils.findRequiredViewAsType(source, R.id.pk_choose_sl_refresh, "field 'mRefreshSl'", SwipeRefreshLayout.class);
    target.mAnchorRv = Utils.findRequiredViewAsType(source, R.id.pk_choose_rv_anchor, "field 'mAnchorRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.pk_choose_iv_close, "method 'onViewClicked'");
    closeView = view;
    // Debounced so a quick double tap on close calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PkChooseDialog target = this.target;
    // A second call fails fast; the dialog's onDestroyView calls this whenever an unbinder exists.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshSl = null;
    target.mAnchorRv = null;

    // Detaching the listener drops its reference to the dialog.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
