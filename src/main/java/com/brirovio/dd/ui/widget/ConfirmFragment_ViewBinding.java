/*
 * ButterKnife binding for ConfirmFragment: the constructor looks up the message, OK and cancel
 * text views in the source view by id and assigns them to the fragment, and unbind sets them back
 * to null.
 */
package com.brirovio.dd.ui.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class ConfirmFragment_ViewBinding implements Unbinder {
    private ConfirmFragment target;

    @UiThread
    public ConfirmFragment_ViewBinding(ConfirmFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is absent or the view is not an
        // AppCompatTextView, and the quoted field name appears in that error.
        target.mMsgTv = Utils.findRequiredViewAsType(source, R.id.confirm_tv_message, "field 'mMsgTv'", AppCompatTextView.class);
        target.mOKTv = Utils.findRequiredViewAsType(source, R.id.confirm_tv_ok, "field 'mOKTv'", AppCompatTextView.class);
        target.mCancelTv = Utils.findRequiredViewAsType(source, R.id.confirm_tv_cancel, "field 'mCancelTv'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConfirmFragment target = this.target;
        // A second unbind call fails here, because target is cleared on the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mMsgTv = null;
        target.mOKTv = null;
        target.mCancelTv = null;
    }
}
