/*
 * Binds CarDetailDialog's views for ButterKnife. The constructor looks up the five view fields in
 * the inflated layout and sends clicks on the action and alert views to onActionClick, which tells
 * them apart by view id. Both clickable views are kept in fields so unbind can detach their
 * listeners. unbind also sets every bound field to null and throws IllegalStateException if called
 * a second time.
 */
package com.brirovio.dd.ui.me.store;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class CarDetailDialog_ViewBinding implements Unbinder {
    private CarDetailDialog target;

    /**
     * Each clickable view is kept only so unbind can remove its listener.
     */
    private View actionView;
    private View alertView;

    @UiThread
    public CarDetailDialog_ViewBinding(CarDetailDialog target, View source) {
        this.target = target;

        target.mIconIv = Utils.findRequiredViewAsType(source, R.id.car_detail_iv_icon, "field 'mIconIv'", AppCompatImageView.class);
        target.mNameTv = Utils.findRequiredViewAsType(source, R.id.car_detail_tv_name, "field 'mNameTv'", AppCompatTextView.class);
        target.mPriceRv = Utils.findRequiredViewAsType(source, R.id.car_detail_rv_price, "field 'mPriceRv'", RecyclerView.class);
        target.mDescTv = Utils.findRequiredViewAsType(source, R.id.car_detail_tv_desc, "field 'mDescTv'", AppCompatTextView.class);
        View view;
        // The action view is both a field and a click target, so it is found once and then cast to
        // AppCompatTextView for mActionTv.
        view = Utils.findRequiredView(source, R.id.car_detail_tv_action, "field 'mActionTv' and method 'onActionClick'");
        target.mActionTv = Utils.castView(view, R.id.car_detail_tv_action, "field 'mActionTv'", AppCompatTextView.class);
        actionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onActionClick(p0);
            }
        });
        // The alert view has no field on the dialog; it is kept here only for unbind.
        view = Utils.findRequiredView(source, R.id.car_detail_tv_alert, "method 'onActionClick'");
        alertView = view;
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
        CarDetailDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a repeated unbind fails at the check above instead of touching views
        // already released.
        this.target = null;

        target.mIconIv = null;
        target.mNameTv = null;
        target.mPriceRv = null;
        target.mDescTv = null;
        target.mActionTv = null;

        // Removing both listeners drops their references to the dialog through target.
        actionView.setOnClickListener(null);
        actionView = null;
        alertView.setOnClickListener(null);
        alertView = null;
    }
}
