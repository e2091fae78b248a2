/*
 * Connects ChargeRecordActivity to its layout. The refresh layout, the record list and the status
 * bar spacer go into the activity's fields. The back view, which has no field, calls onBackClick
 * on a tap. unbind clears all of this and may run only once.
 */
package com.brirovio.dd.ui.me.wallet.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class ChargeRecordActivity_ViewBinding implements Unbinder {
    private ChargeRecordActivity target;

    private View backView;

    @UiThread
    public ChargeRecordActivity_ViewBinding(ChargeRecordActivity target, View source) {
        this.target = target;

        target.mRefreshSl = Utils.findRequiredViewAsType(source, R.id.charge_record_sl_refresh, "field 'mRefreshSl'", SwipeRefreshLayout.class);
        target.chargeRecordRv = Utils.findRequiredViewAsType(source, R.id.charge_record_rv_record, "field 'chargeRecordRv'", RecyclerView.class);
        // The spacer is kept as a plain View, so no cast is needed.
        target.viewStateBar = Utils.findRequiredView(source, R.id.view_state_bar, "field 'viewStateBar'");
        View view;
        view = Utils.findRequiredView(source, R.id.back_img, "method 'onBackClick'");
        backView = view;
        // Debounced, so a quick double tap on back runs onBackClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBackClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChargeRecordActivity target = this.target;
        // unbind may run only once, and a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshSl = null;
        target.chargeRecordRv = null;
        target.viewStateBar = null;

        // The listener holds the activity, so it is removed to drop that link.
        backView.setOnClickListener(null);
        backView = null;
    }
}
