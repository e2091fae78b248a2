/*
 * Connects BuyVipSuccessfulDialog to its layout. The avatar and tip views go into the dialog's
 * fields, and the OK view, held only here, calls onViewClicked on a tap. unbind clears these links
 * and may run only once.
 */
package com.brirovio.dd.ui.me.vip.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;
import com.brirovio.dd.ui.widget.MainAvatarView;

public class BuyVipSuccessfulDialog_ViewBinding implements Unbinder {
    private BuyVipSuccessfulDialog target;

    private View okView;

    @UiThread
    public BuyVipSuccessfulDialog_ViewBinding(BuyVipSuccessfulDialog target, View source) {
        this.target = target;

        target.avatarView = Utils.findRequiredViewAsType(source, R.id.vip_icon_mav, "field 'avatarView'", MainAvatarView.class);
        target.tipTv = Utils.findRequiredViewAsType(source, R.id.vip_tip_tv, "field 'tipTv'", AppCompatTextView.class);
        View view;
        // The OK view has no field on the dialog, so okView holds it so that its listener can be
        // removed later.
        view = Utils.findRequiredView(source, R.id.vip_ok_tv, "method 'onViewClicked'");
        okView = view;
        // Debounced, so a quick double tap dismisses only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BuyVipSuccessfulDialog target = this.target;
        // Guards against a second unbind, since the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avatarView = null;
        target.tipTv = null;

        // The listener holds the dialog, so it is removed to drop that link.
        okView.setOnClickListener(null);
        okView = null;
    }
}
