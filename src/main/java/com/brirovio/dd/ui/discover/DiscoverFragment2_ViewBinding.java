/*
 * Connects DiscoverFragment2's annotated view fields and its click handler to views found under
 * the given root, and undoes both in unbind.
 */
package com.brirovio.dd.ui.discover;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class DiscoverFragment2_ViewBinding implements Unbinder {
    private DiscoverFragment2 target;

    private View clickView;

    @UiThread
    public DiscoverFragment2_ViewBinding(final DiscoverFragment2 target, View source) {
        this.target = target;

        // Each lookup throws if the view is missing or has a different type, so the layout must
        // contain all three ids.
        target.rvCountryTag = Utils.findRequiredViewAsType(source, R.id.rv_country_tag, "field 'rvCountryTag'", RecyclerView.class);
        target.srl = Utils.findRequiredViewAsType(source, R.id.srl_list, "field 'srl'", SwipeRefreshLayout.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        clickView = Utils.findRequiredView(source, R.id.iv_rank, "method 'click'");
        // The debouncing listener ignores repeated clicks until the previous one has been handled,
        // then forwards the click to click().
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DiscoverFragment2 target = this.target;
        // Clearing target first makes a second unbind throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvCountryTag = null;
        target.srl = null;
        target.rvList = null;

        // Dropping the listener removes the view's reference to this binder and, through it, to
        // the fragment.
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
