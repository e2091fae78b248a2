/*
 * Looks up the fragment's RecyclerView and ProgressBar by id for ButterKnife, then sets both
 * fields back to null when unbind is called.
 */
package com.brirovio.dd.ui.widget.giftview.gift2;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class GiftFragment2_ViewBinding implements Unbinder {
  private GiftFragment2 fragment;

  @UiThread
  public GiftFragment2_ViewBinding(GiftFragment2 fragment, View source) {
    this.fragment = fragment;

    // findRequiredViewAsType fails when the id is missing from the layout or the view has the
    // wrong type.
    fragment.mGiftRv = Utils.findRequiredViewAsType(source, R.id.gift_rv_gift, "field 'mGiftRv'", RecyclerView.class);
    fragment.mPbr = Utils.findRequiredViewAsType(source, R.id.gift_pbr_loading, "field 'mPbr'", ProgressBar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    GiftFragment2 fragment = this.fragment;
    // A second unbind call throws, because the first one dropped the fragment reference.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;

    fragment.mGiftRv = null;
    fragment.mPbr = null;
  }
}
