/*
 * Binds SetPwdActivity's title, password field, action text, show-password checkbox and status-bar
 * view into its fields. Clicks on the action view, the checkbox and the back view all go to the
 * same onClick, which tells them apart by view id. unbind clears the five fields and the three
 * listeners, and a second call throws.
 */
package com.brirovio.dd.ui.login.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class SetPwdActivity_ViewBinding implements Unbinder {
    private SetPwdActivity target;

    /**
     * These three views are held only so unbind can remove the click listeners set on them.
     */
    private View actionView;

    private View backView;

    private View showPwdView;

    @UiThread
    public SetPwdActivity_ViewBinding(final SetPwdActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.set_pwd_tv_title, "field 'mTitleTv'", AppCompatTextView.class);
        target.mPwdEdt = Utils.findRequiredViewAsType(source, R.id.set_pwd_edt_pwd, "field 'mPwdEdt'", AppCompatEditText.class);
        // The action view is both a field and a click source, so it is found once, then cast for
        // the field and given the listener.
        view = Utils.findRequiredView(source, R.id.set_pwd_tv_action, "field 'mActionTv' and method 'onClick'");
        target.mActionTv = Utils.castView(view, R.id.set_pwd_tv_action, "field 'mActionTv'", AppCompatTextView.class);
        actionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The checkbox follows the same pattern: one lookup serves both the mShowPwdCb field and
        // the click routing.
        view = Utils.findRequiredView(source, R.id.set_pwd_cb_show_pwd, "field 'mShowPwdCb' and method 'onClick'");
        target.mShowPwdCb = Utils.castView(view, R.id.set_pwd_cb_show_pwd, "field 'mShowPwdCb'", AppCompatCheckBox.class);
        showPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.viewStateBar = Utils.findRequiredView(source, R.id.view_state_bar, "field 'viewStateBar'");
        view = Utils.findRequiredView(source, R.id.set_pwd_iv_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        SetPwdActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Emptied before anything else, so a repeated unbind throws above instead of clearing
        // views a second time.
        this.target = null;

        target.mTitleTv = null;
        target.mPwdEdt = null;
        target.mActionTv = null;
        target.mShowPwdCb = null;
        target.viewStateBar = null;

        // Passing null removes whatever listener the view has now, including one the activity may
        // have set after binding.
        actionView.setOnClickListener(null);
        actionView = null;
        showPwdView.setOnClickListener(null);
        showPwdView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
