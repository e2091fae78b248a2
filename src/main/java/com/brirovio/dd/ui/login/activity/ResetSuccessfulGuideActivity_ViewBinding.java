/*
 * Binds the reset-success screen's views to a ResetSuccessfulGuideActivity. The constructor stores
 * the status-bar view in the target and sends clicks on the back view and the action view to the
 * same onViewClicked. unbind undoes all of this and may run only once, because it empties target
 * before anything else.
 */
package com.brirovio.dd.ui.login.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class ResetSuccessfulGuideActivity_ViewBinding implements Unbinder {
    private ResetSuccessfulGuideActivity target;

    /**
     * Held only so unbind can reach this view and remove the click listener the constructor set on
     * it.
     */
    private View backView;

    private View actionView;

    @UiThread
    public ResetSuccessfulGuideActivity_ViewBinding(final ResetSuccessfulGuideActivity target,
            View source) {
        this.target = target;

        View view;
        target.viewStateBar = Utils.findRequiredView(source, R.id.view_state_bar, "field 'viewStateBar'");
        view = Utils.findRequiredView(source, R.id.resetpwd_successful_iv_back, "method 'onViewClicked'");
        backView = view;
        // DebouncingOnClickListener ignores a click that comes right after another, so a quick
        // double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.resetpwd_successful_tv_action, "method 'onViewClicked'");
        actionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ResetSuccessfulGuideActivity target = this.target;
        // A null target means unbind has already run. A second call fails here instead of touching
        // views it has already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewStateBar = null;

        backView.setOnClickListener(null);
        backView = null;
        actionView.setOnClickListener(null);
        actionView = null;
    }
}
