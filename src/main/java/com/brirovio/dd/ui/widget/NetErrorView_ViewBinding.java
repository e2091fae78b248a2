/*
 * Assigns NetErrorView's two tip views by looking them up by id in the source view, and clears
 * them again in unbind. The target is dropped on the first unbind, so a second call throws
 * IllegalStateException.
 */
package com.brirovio.dd.ui.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class NetErrorView_ViewBinding implements Unbinder {
    private NetErrorView target;

    @UiThread
    public NetErrorView_ViewBinding(NetErrorView target, View source) {
        this.target = target;

        // Throws if the view is missing or not an AppCompatTextView; the quoted field name is used
        // in that error message.
        target.mTips1Tv = Utils.findRequiredViewAsType(source, R.id.empty_tv_tips1, "field 'mTips1Tv'", AppCompatTextView.class);
        target.mTips2Tv = Utils.findRequiredViewAsType(source, R.id.empty_tv_tips2, "field 'mTips2Tv'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NetErrorView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTips1Tv = null;
        target.mTips2Tv = null;
    }
}
