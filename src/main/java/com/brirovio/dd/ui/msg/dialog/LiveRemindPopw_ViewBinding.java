/*
 * Attaches the live-reminder layout's avatar, tips text and status-bar view to a LiveRemindPopw's
 * fields and sends taps on the root layout to onGoLive. unbind clears those fields and removes the
 * root's listener. It may run only once.
 */
package com.brirovio.dd.ui.msg.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class LiveRemindPopw_ViewBinding implements Unbinder {
    private LiveRemindPopw target;
    /**
     * The root has no field on the popup; it is held here only so unbind can detach its click
     * listener.
     */
    private View rootView;

    @UiThread
    public LiveRemindPopw_ViewBinding(final LiveRemindPopw target, View source) {
        this.target = target;

        View view;
        target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.live_remind_iv_avatar, "field 'mAvatarIv'", AppCompatImageView.class);
        target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.live_remind_tv_tips, "field 'mTipsTv'", AppCompatTextView.class);
        // Looked up as a plain View with no cast; its becoming null after unbind is what the
        // popup's auto-hide checks.
        target.mStatusBarV = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBarV'");
        view = Utils.findRequiredView(source, R.id.live_remind_ll_root, "method 'onGoLive'");
        rootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGoLive(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveRemindPopw target = this.target;
        // A second unbind throws here, which is why LiveRemindPopw.dismiss wraps the call in a
        // catch.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAvatarIv = null;
        target.mTipsTv = null;
        target.mStatusBarV = null;

        rootView.setOnClickListener(null);
        rootView = null;
    }
}
