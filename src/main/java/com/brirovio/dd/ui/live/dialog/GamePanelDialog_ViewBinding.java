/*
 * Assigns the game grid RecyclerView from the panel's root view, and unbind nulls it; calling
 * unbind twice throws.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class GamePanelDialog_ViewBinding implements Unbinder {
  private GamePanelDialog target;

  @UiThread
  public GamePanelDialog_ViewBinding(GamePanelDialog target, View source) {
    this.target = target;

    target.mGameRv = Utils.findRequiredViewAsType(source, R.id.game_panel_rv_game, "field 'mGameRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GamePanelDialog target = this.target;
    // The null target marks bindings that have already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGameRv = null;
  }
}
