/*
 * Binds the live broadcast screen's countdown, hint texts and root frame into LivePushActivity,
 * and sends taps on the live-off button to onLiveOffClick through a debouncing listener. Each
 * lookup throws if its id is missing or has another type. unbind clears the fields and the
 * listener, and a second call throws.
 */
package com.brirovio.dd.ui.live.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class LivePushActivity_ViewBinding implements Unbinder {
  private LivePushActivity target;

  /**
   * Held so unbind can detach the click listener even after mLiveOffIv is nulled.
   */
  private View liveOffView;

  @UiThread
  public LivePushActivity_ViewBinding(final LivePushActivity target, View source) {
    this.target = target;

    View view;
    target.mCountdownTv = Utils.findRequiredViewAsType(source, R.id.live_push_tv_countdown, "field 'mCountdownTv'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.live_push_iv_live_off, "field 'mLiveOffIv' and method 'onLiveOffClick'");
    target.mLiveOffIv = Utils.castView(view, R.id.live_push_iv_live_off, "field 'mLiveOffIv'", AppCompatImageView.class);
    liveOffView = view;
    // Repeated taps arriving before the first is handled are dropped, so onLiveOffClick is not run
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLiveOffClick(v);
      }
    });
    target.mEffectDesTv = Utils.findRequiredViewAsType(source, R.id.live_push_tv_effect_des, "field 'mEffectDesTv'", AppCompatTextView.class);
    target.mFaceTipTv = Utils.findRequiredViewAsType(source, R.id.live_push_tv_face_tip, "field 'mFaceTipTv'", AppCompatTextView.class);
    target.mRootFl = Utils.findRequiredViewAsType(source, R.id.live_fl_root, "field 'mRootFl'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LivePushActivity target = this.target;
    // Clearing target before nulling fields makes any later unbind throw instead of repeating the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCountdownTv = null;
    target.mLiveOffIv = null;
    target.mEffectDesTv = null;
    target.mFaceTipTv = null;
    target.mRootFl = null;

    liveOffView.setOnClickListener(null);
    liveOffView = null;
  }
}
