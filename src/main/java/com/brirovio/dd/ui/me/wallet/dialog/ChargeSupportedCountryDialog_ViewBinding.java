/*
 * Finds the RecyclerView for ChargeSupportedCountryDialog.mCountryRv in the given view, failing
 * when the view is missing or of another type, and clears the field again on unbind.
 */
package com.brirovio.dd.ui.me.wallet.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class ChargeSupportedCountryDialog_ViewBinding implements Unbinder {
  private ChargeSupportedCountryDialog target;

  @UiThread
  public ChargeSupportedCountryDialog_ViewBinding(ChargeSupportedCountryDialog target,
      View source) {
    this.target = target;

    target.mCountryRv = Utils.findRequiredViewAsType(source, R.id.charge_supported_country_rv_country, "field 'mCountryRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeSupportedCountryDialog target = this.target;
    // A second unbind throws because the first call clears target; setting mCountryRv to null
    // drops the dialog's reference to the view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCountryRv = null;
  }
}
