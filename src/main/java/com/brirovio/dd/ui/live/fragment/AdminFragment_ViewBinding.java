/*
 * Connects AdminFragment's refresh layout and admin list to their views in the inflated layout,
 * and clears both fields on unbind; an instance comes from ButterKnife.bind in
 * AdminFragment.initViews.
 */
package com.brirovio.dd.ui.live.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class AdminFragment_ViewBinding implements Unbinder {
  private AdminFragment target;

  @UiThread
  public AdminFragment_ViewBinding(AdminFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, so the
    // layout must contain both views.
    target.mRefreshSl = Utils.findRequiredViewAsType(source, R.id.admin_sl_refresh, "field 'mRefreshSl'", SwipeRefreshLayout.class);
    target.mAdminRv = Utils.findRequiredViewAsType(source, R.id.admin_rv_admin, "field 'mAdminRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdminFragment target = this.target;
    // Each binding can be unbound only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshSl = null;
    target.mAdminRv = null;
  }
}
