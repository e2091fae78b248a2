/*
 * Finds the item grid, loading layer, tip text and rule icon in the items dialog's layout, assigns
 * them to the dialog's fields, and forwards rule-icon clicks to onClick. unbind clears these
 * fields and the rule icon's listener, and it throws if called a second time.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class ItemsDialog_ViewBinding implements Unbinder {
  private ItemsDialog target;

  private View ruleView;

  @UiThread
  public ItemsDialog_ViewBinding(final ItemsDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the view is missing or is not of the requested class, and names the
    // field in its message.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.items_rv, "field 'mRv'", RecyclerView.class);
    target.mLoadingFl = Utils.findRequiredViewAsType(source, R.id.items_fl_loading, "field 'mLoadingFl'", FrameLayout.class);
    target.mTipTv = Utils.findRequiredViewAsType(source, R.id.items_tip, "field 'mTipTv'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_rule, "field 'mIvRule' and method 'onClick'");
    target.mIvRule = Utils.castView(view, R.id.iv_rule, "field 'mIvRule'", AppCompatImageView.class);
    // Kept separately because unbind nulls target.mIvRule before it detaches the listener.
    ruleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated call fails at the check above instead of
    // touching released views.
    this.target = null;

    target.mRv = null;
    target.mLoadingFl = null;
    target.mTipTv = null;
    target.mIvRule = null;

    ruleView.setOnClickListener(null);
    ruleView = null;
  }
}
