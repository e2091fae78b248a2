/*
 * Finds SelectTagDialog's three views by id and sends clicks on the OK view to onOKClick. The OK
 * view is kept only so unbind can remove its listener. unbind nulls the fields and can run once; a
 * second call throws because target is already null.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class SelectTagDialog_ViewBinding implements Unbinder {
    private SelectTagDialog target;

    /**
     * Held only so unbind can detach the click listener.
     */
    private View okView;

    @UiThread
    public SelectTagDialog_ViewBinding(final SelectTagDialog target, View source) {
        this.target = target;

        View view;
        target.mRlEventNone = Utils.findRequiredViewAsType(source, R.id.rl_event_none, "field 'mRlEventNone'", RelativeLayout.class);
        target.mRvEventTag = Utils.findRequiredViewAsType(source, R.id.event_tag_rv, "field 'mRvEventTag'", RecyclerView.class);
        target.mTagRv = Utils.findRequiredViewAsType(source, R.id.select_tag_rv_tag, "field 'mTagRv'", RecyclerView.class);
        // The OK view has no field in the dialog; only its click is bound.
        view = Utils.findRequiredView(source, R.id.select_tag_tv_ok, "method 'onOKClick'");
        okView = view;
        // Debounced, so a quick double tap calls onOKClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOKClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectTagDialog selectTagDialog = this.target;
        if (selectTagDialog != null) {
            this.target = null;
            selectTagDialog.mRlEventNone = null;
            selectTagDialog.mRvEventTag = null;
            selectTagDialog.mTagRv = null;
            // The listener is removed through the stored view, since the dialog has no field for
            // it.
            this.okView.setOnClickListener(null);
            this.okView = null;
            return;
        }
        // Reached only on a second unbind call.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
