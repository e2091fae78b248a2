/*
 * Assigns the effect grid RecyclerView from the dialog's root view, and unbind nulls it; a second
 * unbind throws.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class EffectSettingDialog_ViewBinding implements Unbinder {
  private EffectSettingDialog target;

  @UiThread
  public EffectSettingDialog_ViewBinding(EffectSettingDialog target, View source) {
    this.target = target;

    target.mEffectRv = Utils.findRequiredViewAsType(source, R.id.effect_rv, "field 'mEffectRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EffectSettingDialog target = this.target;
    // The null target marks bindings that have already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEffectRv = null;
  }
}
