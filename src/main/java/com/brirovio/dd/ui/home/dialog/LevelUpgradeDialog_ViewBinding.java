/*
 * ButterKnife binding that looks up the SVGA view into LevelUpgradeDialog's field and clears that
 * field again on unbind.
 */
package com.brirovio.dd.ui.home.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.like.lite.R;
import com.opensource.svgaplayer.SVGAImageView;

public class LevelUpgradeDialog_ViewBinding implements Unbinder {
  private LevelUpgradeDialog target;

  @UiThread
  public LevelUpgradeDialog_ViewBinding(LevelUpgradeDialog target, View source) {
    this.target = target;

    target.mLevelUpgradeSiv = Utils.findRequiredViewAsType(source, R.id.level_upgrade_siv_level_upgrade, "field 'mLevelUpgradeSiv'", SVGAImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LevelUpgradeDialog target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLevelUpgradeSiv = null;
  }
}
