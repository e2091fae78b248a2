/*
 * Fills a PubSendGiftTipHolder's tipsTv from its row view and clears it again on unbind, so the
 * holder may read tipsTv only between these two calls, both made on the UI thread.
 */
package com.brirovio.dd.ui.live.adapter.pub;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class PubSendGiftTipHolder_ViewBinding implements Unbinder {
    private PubSendGiftTipHolder target;

    @UiThread
    public PubSendGiftTipHolder_ViewBinding(PubSendGiftTipHolder target, View source) {
        this.target = target;

        // Throws, naming field 'tipsTv', if the id is missing or its view is not an
        // AppCompatTextView.
        target.tipsTv = Utils.findRequiredViewAsType(source, R.id.item_pub_send_gift_tips_tv_tips, "field 'tipsTv'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PubSendGiftTipHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tipsTv = null;
    }
}
