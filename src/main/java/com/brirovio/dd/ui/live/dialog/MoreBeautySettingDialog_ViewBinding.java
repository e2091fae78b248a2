/*
 * Binds MoreBeautySettingDialog to its layout. The grid field gets the RecyclerView, the reset and
 * base-setting views send clicks to the dialog's onClick, and the preview view sends every touch
 * to onPreviewTouch. unbind may run once; it clears the field and removes the three listeners.
 */
package com.brirovio.dd.ui.live.dialog;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class MoreBeautySettingDialog_ViewBinding implements Unbinder {
  private MoreBeautySettingDialog target;

  private View viewReset;

  private View viewBaseSetting;

  private View viewPreview;

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public MoreBeautySettingDialog_ViewBinding(final MoreBeautySettingDialog target, View source) {
    this.target = target;

    View view;
    target.mBeautyRv = Utils.findRequiredViewAsType(source, R.id.beauty_setting_more_rv_beauty, "field 'mBeautyRv'", RecyclerView.class);
    // Bound only for its click handler; the dialog keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.beauty_setting_more_tv_reset, "method 'onClick'");
    viewReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.beauty_setting_more_tv_base_setting, "method 'onClick'");
    viewBaseSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.beauty_setting_more_iv_preview, "method 'onPreviewTouch'");
    viewPreview = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Always returning true consumes ACTION_DOWN, so the MOVE, UP and CANCEL events that
        // follow are delivered here too. This lets onPreviewTouch see the release and restore the
        // filter and beauty.
        target.onPreviewTouch(v, event);
        return true;
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreBeautySettingDialog target = this.target;
    // The target is cleared on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBeautyRv = null;

    viewReset.setOnClickListener(null);
    viewReset = null;
    viewBaseSetting.setOnClickListener(null);
    viewBaseSetting = null;
    viewPreview.setOnTouchListener(null);
    viewPreview = null;
  }
}
