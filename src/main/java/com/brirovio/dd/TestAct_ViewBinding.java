/*
 * Binds TestAct's three view fields by id from a source view and clears them again on unbind; a
 * second unbind throws.
 */
package com.brirovio.dd;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.like.lite.R;
import com.brirovio.dd.ui.widget.comboview.ComboView2;
import com.brirovio.dd.ui.widget.live.LiveWishView;

public class TestAct_ViewBinding implements Unbinder {
  private TestAct target;

  @UiThread
  public TestAct_ViewBinding(TestAct target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException when the id is missing or the view has another
    // type, and the message names the field.
    target.mLiveWishView = Utils.findRequiredViewAsType(source, R.id.livewishview, "field 'mLiveWishView'", LiveWishView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mcbv = Utils.findRequiredViewAsType(source, R.id.combo_view, "field 'mcbv'", ComboView2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields, so a second call sees null and fails at once.
    this.target = null;

    target.mLiveWishView = null;
    target.mRv = null;
    target.mcbv = null;
  }
}
