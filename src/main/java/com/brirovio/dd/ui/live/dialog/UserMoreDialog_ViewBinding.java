/*
 * Connects the menu layout to UserMoreDialog. The constructor finds the unread count text and the
 * four menu entries by id, failing if any is missing, and gives each entry a debouncing click
 * listener that calls the dialog's onClick. unbind clears the field, removes the listeners and may
 * run only once.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class UserMoreDialog_ViewBinding implements Unbinder {
    private UserMoreDialog target;

    /**
     * Held only so unbind can remove their listeners; the dialog has no fields for these views.
     */
    private View taskCenterView;
    private View itemsView;
    private View myStoreView;
    private View shareView;

    @UiThread
    public UserMoreDialog_ViewBinding(final UserMoreDialog target, View source) {
        this.target = target;

        View view;
        target.taskUnreadCountTv = Utils.findRequiredViewAsType(source, R.id.user_tv_more_unread_count, "field 'taskUnreadCountTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.user_more_tv_task_center, "method 'onClick'");
        taskCenterView = view;
        // The debouncing listener drops clicks that arrive before the current one has been
        // handled, so a double tap sends only one event to the dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_more_tv_items, "method 'onClick'");
        itemsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_more_tv_my_store, "method 'onClick'");
        myStoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_more_tv_share, "method 'onClick'");
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserMoreDialog target = this.target;
        // A second call throws because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.taskUnreadCountTv = null;

        // Detaching the listeners drops the views' references back to the dialog.
        taskCenterView.setOnClickListener(null);
        taskCenterView = null;
        itemsView.setOnClickListener(null);
        itemsView = null;
        myStoreView.setOnClickListener(null);
        myStoreView = null;
        shareView.setOnClickListener(null);
        shareView = null;
    }
}
