/*
 * ButterKnife binding that fills BaseLiveFragment's refresh layout and RecyclerView fields from
 * the inflated view and nulls them on unbind; the lookups throw if either id is missing or belongs
 * to another view type.
 */
package com.brirovio.dd.ui.home.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class BaseLiveFragment_ViewBinding implements Unbinder {
    private BaseLiveFragment target;

    @UiThread
    public BaseLiveFragment_ViewBinding(BaseLiveFragment target, View source) {
        this.target = target;

        target.mRefreshSl = Utils.findRequiredViewAsType(source, R.id.live_sl_refresh, "field 'mRefreshSl'", SwipeRefreshLayout.class);
        target.mAnchorRv = Utils.findRequiredViewAsType(source, R.id.live_rv_anchor, "field 'mAnchorRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseLiveFragment target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once this field is null, lazyLoadData returns early and skips loading.
        target.mRefreshSl = null;
        target.mAnchorRv = null;
    }
}
