/*
 * Gives a PubTextViewHolder its textTv, a PubTextView found in the row view, and nulls it on
 * unbind so the holder stops referring to the view.
 */
package com.brirovio.dd.ui.live.adapter.pub;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.like.lite.R;
import com.brirovio.dd.ui.widget.pub.PubTextView;

public class PubTextViewHolder_ViewBinding implements Unbinder {
    private PubTextViewHolder target;

    @UiThread
    public PubTextViewHolder_ViewBinding(PubTextViewHolder target, View source) {
        this.target = target;

        target.textTv = Utils.findRequiredViewAsType(source, R.id.item_pub_text_tv_text, "field 'textTv'", PubTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PubTextViewHolder target = this.target;
        // Target is nulled first, so a repeated unbind fails here instead of touching the holder
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textTv = null;
    }
}
