/*
 * Finds the two count text views of SecretLiveDataDialog by id and clears them on unbind. No
 * listeners are attached, so unbind only nulls the fields. A second unbind throws because target
 * is already null.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class SecretLiveDataDialog_ViewBinding implements Unbinder {
    private SecretLiveDataDialog target;

    @UiThread
    public SecretLiveDataDialog_ViewBinding(SecretLiveDataDialog target, View source) {
        this.target = target;

        // Throws if either id is missing or its view is not an AppCompatTextView.
        target.mViewerTv = Utils.findRequiredViewAsType(source, R.id.secret_data_tv_viewer, "field 'mViewerTv'", AppCompatTextView.class);
        target.mIncomeTv = Utils.findRequiredViewAsType(source, R.id.secret_data_tv_income, "field 'mIncomeTv'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SecretLiveDataDialog secretLiveDataDialog = this.target;
        if (secretLiveDataDialog != null) {
            this.target = null;
            secretLiveDataDialog.mViewerTv = null;
            secretLiveDataDialog.mIncomeTv = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
