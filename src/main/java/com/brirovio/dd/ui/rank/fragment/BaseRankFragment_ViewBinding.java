/*
 * Binds the refresh layout and the ranking list of BaseRankFragment to views found under the given
 * root view, and clears those fields again on unbind.
 */
package com.brirovio.dd.ui.rank.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class BaseRankFragment_ViewBinding implements Unbinder {
  private BaseRankFragment target;

  @UiThread
  public BaseRankFragment_ViewBinding(BaseRankFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type, and names
    // the quoted field in its message.
    target.mRefreshSl = Utils.findRequiredViewAsType(source, R.id.rank_sl_refresh, "field 'mRefreshSl'", SwipeRefreshLayout.class);
    target.mRankRv = Utils.findRequiredViewAsType(source, R.id.rank_rv_rank, "field 'mRankRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseRankFragment target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshSl = null;
    target.mRankRv = null;
  }
}
