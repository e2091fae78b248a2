/*
 * Connects AudienceFragment's refresh layout and audience list to their views in the inflated
 * layout, and clears both fields on unbind; an instance comes from ButterKnife.bind in
 * AudienceFragment.initViews.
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

public class AudienceFragment_ViewBinding implements Unbinder {
  private AudienceFragment target;

  @UiThread
  public AudienceFragment_ViewBinding(AudienceFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes this throw, so the layout must contain both
    // views.
    target.mRefreshSl = Utils.findRequiredViewAsType(source, R.id.audience_sl_refresh, "field 'mRefreshSl'", SwipeRefreshLayout.class);
    target.mAudienceRv = Utils.findRequiredViewAsType(source, R.id.audience_rv_audience, "field 'mAudienceRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudienceFragment target = this.target;
    // unbind can run only once per binding; a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshSl = null;
    target.mAudienceRv = null;
  }
}
