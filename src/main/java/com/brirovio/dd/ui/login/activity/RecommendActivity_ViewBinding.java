/*
 * Wires RecommendActivity to its layout. It fills four view fields and attaches debounced click
 * listeners on Skip and Follow that call onViewClicked. Only those two clickable views are kept,
 * so unbind can detach their listeners after clearing the fields. A second unbind throws.
 */
package com.brirovio.dd.ui.login.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class RecommendActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private RecommendActivity target;

    /**
     * Kept only so unbind can remove the click listeners.
     */
    private View skipView;
    private View followView;

    @UiThread
    public RecommendActivity_ViewBinding(final RecommendActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_rec_skip, "field 'tvRecSkip' and method 'onViewClicked'");
        target.tvRecSkip = Utils.castView(view, R.id.tv_rec_skip, "field 'tvRecSkip'", AppCompatTextView.class);
        skipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // The list view gets no listener, so a typed lookup with no stored reference is enough.
        target.rvRecHost = Utils.findRequiredViewAsType(source, R.id.rv_rec_host, "field 'rvRecHost'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_rec_follow, "field 'tvRecFollow' and method 'onViewClicked'");
        target.tvRecFollow = Utils.castView(view, R.id.tv_rec_follow, "field 'tvRecFollow'", AppCompatTextView.class);
        followView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.viewStateBar = Utils.findRequiredView(source, R.id.view_state_bar, "field 'viewStateBar'");
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendActivity target = this.target;
        // Throws on a second call because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.tvRecSkip = null;
        target.rvRecHost = null;
        target.tvRecFollow = null;
        target.viewStateBar = null;

        // The listener is removed before the reference is dropped, so a late tap cannot reach the
        // unbound activity.
        skipView.setOnClickListener(null);
        skipView = null;

        followView.setOnClickListener(null);
        followView = null;
    }
}
