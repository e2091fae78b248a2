/*
 * Attaches StoreAlertActivity's back arrow, title and content views from the layout and routes
 * back-arrow taps to onViewClicked; unbind undoes both and may run only once.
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

public class StoreAlertActivity_ViewBinding implements Unbinder {
    private StoreAlertActivity target;

    /**
     * Held so unbind can remove the click listener after the fields are cleared.
     */
    private View backView;

    @UiThread
    public StoreAlertActivity_ViewBinding(StoreAlertActivity target, View root) {
        this.target = target;
        View view;
        // A missing id throws at bind time; the quoted text names the field and method in that
        // error.
        view = Utils.findRequiredView(root, R.id.iv_back, "field 'mBackIv' and method 'onViewClicked'");
        target.mBackIv = Utils.castView(view, R.id.iv_back, "field 'mBackIv'",
                AppCompatImageView.class);
        backView = view;
        // Debouncing collapses rapid repeat taps into one call to finish.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.mTitleTv = Utils.findRequiredViewAsType(root, R.id.tv_title, "field 'mTitleTv'", AppCompatTextView.class);
        target.mContentTv = Utils.findRequiredViewAsType(root, R.id.tv_content, "field 'mContentTv'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StoreAlertActivity target = this.target;
        // A second unbind throws; the activity's own null check only covers the case where binding
        // never happened.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mBackIv = null;
        target.mTitleTv = null;
        target.mContentTv = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
