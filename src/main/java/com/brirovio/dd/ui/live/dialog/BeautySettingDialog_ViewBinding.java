/*
 * Wires BeautySettingDialog's annotated fields and handlers to views in its inflated layout, and
 * undoes that on unbind. The constructor looks up each view by id and assigns it to the dialog's
 * field. It attaches a touch listener to the preview and debounced click listeners to reset and
 * more-setting, all forwarding to the dialog. unbind clears the fields and listeners and works
 * only once.
 */
package com.brirovio.dd.ui.live.dialog;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class BeautySettingDialog_ViewBinding implements Unbinder {
  private BeautySettingDialog target;

  private View previewView;

  private View resetView;

  private View moreSettingView;

  /**
   * findRequiredView throws if an id is missing from the source view, so the layout must contain
   * every id listed here.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public BeautySettingDialog_ViewBinding(final BeautySettingDialog target, View source) {
    this.target = target;

    View view;
    target.mBeautyRv = Utils.findRequiredViewAsType(source, R.id.beauty_setting_rv_beauty, "field 'mBeautyRv'", RecyclerView.class);
    target.mFilterRv = Utils.findRequiredViewAsType(source, R.id.beauty_setting_rv_filter, "field 'mFilterRv'", RecyclerView.class);
    target.mFilterLl = Utils.findRequiredViewAsType(source, R.id.beauty_setting_ll_filter, "field 'mFilterLl'", LinearLayoutCompat.class);
    target.mFilterTv = Utils.findRequiredViewAsType(source, R.id.beauty_setting_tv_filter, "field 'mFilterTv'", AppCompatTextView.class);
    target.mFilterSb = Utils.findRequiredViewAsType(source, R.id.beauty_setting_sb_filter, "field 'mFilterSb'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.beauty_setting_iv_preview, "field 'mPreviewIv' and method 'onPreviewTouch'");
    target.mPreviewIv = Utils.castView(view, R.id.beauty_setting_iv_preview, "field 'mPreviewIv'", AppCompatImageView.class);
    previewView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        target.onPreviewTouch(p0, p1);
        // Returning true consumes each touch, so the preview receives the full down, move and up
        // sequence.
        return true;
      }
    });
    view = Utils.findRequiredView(source, R.id.beauty_setting_tv_reset, "method 'onClick'");
    resetView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so quick double taps do not open two confirmations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.beauty_setting_tv_more_setting, "method 'onClick'");
    moreSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BeautySettingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBeautyRv = null;
    target.mFilterRv = null;
    target.mFilterLl = null;
    target.mFilterTv = null;
    target.mFilterSb = null;
    target.mPreviewIv = null;

    previewView.setOnTouchListener(null);
    previewView = null;
    resetView.setOnClickListener(null);
    resetView = null;
    moreSettingView.setOnClickListener(null);
    moreSettingView = null;
  }
}
