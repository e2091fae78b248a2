/*
 * Finds LiveClearFragment's gift image, assigns it to mGiftIv and routes its clicks to
 * onGiftClick; unbind clears the field and removes the click listener.
 */
package com.brirovio.dd.ui.live.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class LiveClearFragment_ViewBinding implements Unbinder {
  private LiveClearFragment target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View giftView;

  @UiThread
  public LiveClearFragment_ViewBinding(final LiveClearFragment target, View source) {
    this.target = target;

    View giftView;
    // The description names both the field and the click method that depend on this id; the call
    // throws if the view is missing.
    giftView = Utils.findRequiredView(source, R.id.live_clear_iv_gift, "field 'mGiftIv' and method 'onGiftClick'");
    target.mGiftIv = Utils.castView(giftView, R.id.live_clear_iv_gift, "field 'mGiftIv'", AppCompatImageView.class);
    this.giftView = giftView;
    // DebouncingOnClickListener drops repeated clicks that arrive together, so onGiftClick runs
    // once per burst.
    giftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onGiftClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveClearFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGiftIv = null;

    // Removing the listener stops the view from holding the anonymous listener, and with it the
    // fragment.
    giftView.setOnClickListener(null);
    giftView = null;
  }
}
