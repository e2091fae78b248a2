/*
 * Connects BuyVipDialog to its inflated layout. The constructor looks up the list, title and
 * action views by id and stores them in the dialog's fields, then wires the action view's tap to
 * onViewClicked. unbind undoes all of this and may run only once.
 */
package com.brirovio.dd.ui.me.vip.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class BuyVipDialog_ViewBinding implements Unbinder {
    private BuyVipDialog target;

    private View actionView;

    @UiThread
    public BuyVipDialog_ViewBinding(BuyVipDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, naming
        // the field in the message.
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_vip_title, "field 'tvTitle'", AppCompatTextView.class);
        View view;
        target.tvAction = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_open_vip, "field 'tvAction' and method 'onViewClicked'"),
                R.id.tv_open_vip, "field 'tvAction'", AppCompatTextView.class);
        actionView = view;
        // The debouncing listener drops extra taps that arrive while one is being handled, so a
        // double tap reports one choice.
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
        BuyVipDialog target = this.target;
        // A second unbind fails here, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvList = null;
        target.tvTitle = null;
        target.tvAction = null;

        // The listener reaches the dialog through target, so removing it drops that link.
        actionView.setOnClickListener(null);
        actionView = null;
    }
}
