/*
 * Fills an InfoViewHolder's contentTv from its row view, throwing if the id is missing or the view
 * has a different class. unbind clears the field again and throws if it was already cleared.
 */
package com.brirovio.dd.ui.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class CommListDialog$InfoViewHolder_ViewBinding implements Unbinder {
  private CommListDialog.InfoViewHolder target;

  @UiThread
  public CommListDialog$InfoViewHolder_ViewBinding(CommListDialog.InfoViewHolder target,
      View source) {
    this.target = target;

    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommListDialog.InfoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTv = null;
  }
}
