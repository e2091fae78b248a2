/*
 * Connects the PK record dialog to its layout. The constructor fills the refresh layout and list
 * fields and sends close-icon taps to onCloseClick through a debouncing listener. unbind clears
 * both fields and the listener. It may run only once.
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

public class PkRecordDialog_ViewBinding implements Unbinder {
  private PkRecordDialog target;

  private View closeView;

  @UiThread
  public PkRecordDialog_ViewBinding(final PkRecordDialog target, View source) {
    this.target = target;

    View view;
    target.mRefreshSl = Utils.findRequiredViewAsType(source, R.id.pk_record_sl_refresh, "field 'mRefreshSl'", SwipeRefreshLayout.class);
    target.mRecordRv = Utils.findRequiredViewAsType(source, R.id.pk_record_rv_record, "field 'mRecordRv'", RecyclerView.class);
    // The close icon is fetched only as a click source, since the dialog keeps no field for it.
    // The view is stored so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.pk_record_iv_close, "method 'onCloseClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PkRecordDialog target = this.target;
    // Taking a local copy and clearing the field first makes any repeat call throw before it
    // touches views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshSl = null;
    target.mRecordRv = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
