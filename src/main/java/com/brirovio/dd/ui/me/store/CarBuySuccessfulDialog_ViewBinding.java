/*
 * Binds CarBuySuccessfulDialog's views for ButterKnife. The constructor fills the icon and name
 * fields from the inflated layout and routes clicks on action_tv to onActionClick. It keeps that
 * view so unbind can detach the listener. unbind sets the fields to null, removes the listener,
 * and throws IllegalStateException if called a second time.
 */
package com.brirovio.dd.ui.me.store;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class CarBuySuccessfulDialog_ViewBinding implements Unbinder {
    private CarBuySuccessfulDialog target;

    /**
     * Kept only so unbind can remove the click listener installed below.
     */
    private View actionView;

    @UiThread
    public CarBuySuccessfulDialog_ViewBinding(CarBuySuccessfulDialog target, View source) {
        this.target = target;

        target.mIconIv = Utils.findRequiredViewAsType(source, R.id.car_img_iv, "field 'mIconIv'", AppCompatImageView.class);
        target.mNameTv = Utils.findRequiredViewAsType(source, R.id.car_name_tv, "field 'mNameTv'", AppCompatTextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.action_tv, "method 'onActionClick'");
        actionView = view;
        // The debouncing listener passes the tapped view to onActionClick, and the dialog checks
        // its id there.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onActionClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        CarBuySuccessfulDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so a repeated unbind fails at the check above and never
        // reaches the released views.
        this.target = null;

        target.mIconIv = null;
        target.mNameTv = null;

        // Removing the listener drops its reference to the dialog through target.
        actionView.setOnClickListener(null);
        actionView = null;
    }
}
