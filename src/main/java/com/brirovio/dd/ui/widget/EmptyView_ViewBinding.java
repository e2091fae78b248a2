/*
 * ButterKnife binding for EmptyView that assigns the two tip text views and the image view from
 * the source view by id. Its unbind sets them back to null.
 */
package com.brirovio.dd.ui.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class EmptyView_ViewBinding implements Unbinder {
    private EmptyView target;

    @UiThread
    public EmptyView_ViewBinding(EmptyView target, View source) {
        this.target = target;

        target.mTips1Tv = Utils.findRequiredViewAsType(source, R.id.empty_tv_tips1, "field 'mTips1Tv'", AppCompatTextView.class);
        target.mTips2Tv = Utils.findRequiredViewAsType(source, R.id.empty_tv_tips2, "field 'mTips2Tv'", AppCompatTextView.class);
        // Required lookup: a missing id, or a view that is not an AppCompatImageView, throws with
        // the field named in the message.
        target.mIv = Utils.findRequiredViewAsType(source, R.id.empty_iv, "field 'mIv'", AppCompatImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EmptyView target = this.target;
        // Only the first unbind succeeds; target is nulled just after this check, so a repeat call
        // throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTips1Tv = null;
        target.mTips2Tv = null;
        target.mIv = null;
    }
}
