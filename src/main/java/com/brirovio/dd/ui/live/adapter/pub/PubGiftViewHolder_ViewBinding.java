/*
 * Looks up the PubTextView of a gift row by id and assigns it to the holder's textTv field, then
 * clears that field and the target on unbind. A second unbind throws, because target is already
 * null.
 */
package com.brirovio.dd.ui.live.adapter.pub;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.like.lite.R;
import com.brirovio.dd.ui.widget.pub.PubTextView;

public class PubGiftViewHolder_ViewBinding implements Unbinder {
  private PubGiftViewHolder target;

  @UiThread
  public PubGiftViewHolder_ViewBinding(PubGiftViewHolder pubGiftViewHolder, View view) {
    this.target = pubGiftViewHolder;
    // Fails at construction if the layout lacks this id or the view there is not a PubTextView.
    pubGiftViewHolder.textTv = Utils.findRequiredViewAsType(view, R.id.item_pub_gift_tv_text, "field 'textTv'", PubTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PubGiftViewHolder pubGiftViewHolder = this.target;
    if (pubGiftViewHolder != null) {
      this.target = null;
      pubGiftViewHolder.textTv = null;
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}
