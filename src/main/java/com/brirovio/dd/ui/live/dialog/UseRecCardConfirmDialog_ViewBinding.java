/*
 * Looks up the OK, cancel and title text views of the confirm layout and writes them into
 * UseRecCardConfirmDialog, failing when one is missing; unbind clears them.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class UseRecCardConfirmDialog_ViewBinding implements Unbinder {
    private UseRecCardConfirmDialog target;

    @UiThread
    public UseRecCardConfirmDialog_ViewBinding(UseRecCardConfirmDialog target, View source) {
        this.target = target;

        target.mOKTv = Utils.findRequiredViewAsType(source, R.id.confirm_tv_ok, "field 'mOKTv'", AppCompatTextView.class);
        target.mCancelTv = Utils.findRequiredViewAsType(source, R.id.confirm_tv_cancel, "field 'mCancelTv'", AppCompatTextView.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.confirm_tv_title, "field 'mTitleTv'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UseRecCardConfirmDialog target = this.target;
        // Throws on a second call, since the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the fields are cleared here; the button listeners the dialog set itself stay on the
        // views.
        target.mOKTv = null;
        target.mCancelTv = null;
        target.mTitleTv = null;
    }
}
