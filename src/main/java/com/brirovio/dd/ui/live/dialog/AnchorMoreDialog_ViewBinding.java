/*
 * Connects AnchorMoreDialog to its layout: fills the mirror and flip text fields and puts a
 * debounced click listener on those two views and on the beauty and effect containers, each
 * calling the dialog's onClick with the tapped view. The four views are kept so unbind can detach
 * their listeners and drop every reference to the dialog.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class AnchorMoreDialog_ViewBinding implements Unbinder {
    private AnchorMoreDialog target;

    /**
     * Held only so unbind can remove their listeners; the beauty and effect views have no matching
     * field in the dialog.
     */
    private View mirrorView;
    private View flipView;
    private View beautyView;
    private View effectView;

    @UiThread
    public AnchorMoreDialog_ViewBinding(AnchorMoreDialog target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click listener, and a missing id fails with a
        // message naming both.
        view = Utils.findRequiredView(source, R.id.anchor_more_tv_mirror, "field 'mMirrorTv' and method 'onClick'");
        target.mMirrorTv = Utils.castView(view, R.id.anchor_more_tv_mirror, "field 'mMirrorTv'", AppCompatTextView.class);
        mirrorView = view;
        // DebouncingOnClickListener filters rapid repeat taps before calling doClick, so a quick
        // double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.anchor_more_tv_flip, "field 'mFlipTv' and method 'onClick'");
        target.mFlipTv = Utils.castView(view, R.id.anchor_more_tv_flip, "field 'mFlipTv'", AppCompatTextView.class);
        flipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.anchor_more_fl_beauty, "method 'onClick'");
        beautyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.anchor_more_fl_effect, "method 'onClick'");
        effectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AnchorMoreDialog target = this.target;
        // A second unbind throws because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMirrorTv = null;
        target.mFlipTv = null;

        // The anonymous listeners capture the dialog, so removing them keeps the views from
        // holding it after unbinding.
        mirrorView.setOnClickListener(null);
        mirrorView = null;
        flipView.setOnClickListener(null);
        flipView = null;
        beautyView.setOnClickListener(null);
        beautyView = null;
        effectView.setOnClickListener(null);
        effectView = null;
    }
}
