/*
 * Assigns the confirm dialog's OK and cancel text views from the inflated layout and clears them
 * on unbind. No listeners are attached here; the dialog sets them itself. Lookups fail if an id is
 * absent, and a second unbind throws.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class SecretLiveChangeConfirmDialog_ViewBinding implements Unbinder {
    private SecretLiveChangeConfirmDialog target;

    @UiThread
    public SecretLiveChangeConfirmDialog_ViewBinding(SecretLiveChangeConfirmDialog target, View source) {
        this.target = target;

        target.mOKTv = Utils.findRequiredViewAsType(source, R.id.confirm_tv_ok, "field 'mOKTv'", AppCompatTextView.class);
        target.mCancelTv = Utils.findRequiredViewAsType(source, R.id.confirm_tv_cancel, "field 'mCancelTv'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SecretLiveChangeConfirmDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind fail fast at the check above.
        this.target = null;

        target.mOKTv = null;
        target.mCancelTv = null;
    }
}
