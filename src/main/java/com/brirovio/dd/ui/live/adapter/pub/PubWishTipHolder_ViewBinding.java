/*
 * Binds a PubWishTipHolder's tipsTv to the text view with id item_pub_wish_tv_tips and releases it
 * on unbind.
 */
package com.brirovio.dd.ui.live.adapter.pub;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class PubWishTipHolder_ViewBinding implements Unbinder {
    private PubWishTipHolder target;

    @UiThread
    public PubWishTipHolder_ViewBinding(PubWishTipHolder target, View source) {
        this.target = target;

        // A missing id or wrong view type throws at bind time rather than showing up later as a
        // null field.
        target.tipsTv = Utils.findRequiredViewAsType(source, R.id.item_pub_wish_tv_tips, "field 'tipsTv'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PubWishTipHolder target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tipsTv = null;
    }
}
