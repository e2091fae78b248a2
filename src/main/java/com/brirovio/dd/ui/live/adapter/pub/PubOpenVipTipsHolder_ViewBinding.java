/*
 * Looks up the tips text view of an open-VIP row under item_pub_open_gift_tips_tv_tips and assigns
 * it to tipsTv, then clears that field and the target on unbind. A second unbind throws
 * IllegalStateException.
 */
package com.brirovio.dd.ui.live.adapter.pub;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class PubOpenVipTipsHolder_ViewBinding implements Unbinder {
  private PubOpenVipTipsHolder target;

  @UiThread
  public PubOpenVipTipsHolder_ViewBinding(PubOpenVipTipsHolder pubOpenVipTipsHolder, View view) {
    this.target = pubOpenVipTipsHolder;
    // The layout inflated for view type 6 must contain this id as an AppCompatTextView, or binding
    // fails when the holder is created.
    pubOpenVipTipsHolder.tipsTv = Utils.findRequiredViewAsType(view, R.id.item_pub_open_gift_tips_tv_tips, "field 'tipsTv'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PubOpenVipTipsHolder pubOpenVipTipsHolder = this.target;
    if (pubOpenVipTipsHolder != null) {
      this.target = null;
      pubOpenVipTipsHolder.tipsTv = null;
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}
