/*
 * Gives a PubSendTextTipHolder its tipsTv text view from the row view and drops that reference on
 * unbind, so the field is usable only while bound.
 */
package com.brirovio.dd.ui.live.adapter.pub;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class PubSendTextTipHolder_ViewBinding implements Unbinder {
    private PubSendTextTipHolder target;

    @UiThread
    public PubSendTextTipHolder_ViewBinding(PubSendTextTipHolder target, View source) {
        this.target = target;

        // A missing id or a view of another type throws here, with a message naming field
        // 'tipsTv'.
        target.tipsTv = Utils.findRequiredViewAsType(source, R.id.item_pub_send_text_tips_tv_tips, "field 'tipsTv'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PubSendTextTipHolder target = this.target;
        // Target is cleared on the first unbind, so calling it twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tipsTv = null;
    }
}
