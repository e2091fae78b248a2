/*
 * Connects ShareCodeDialog to its inflated layout. The constructor finds each required view,
 * stores it in the dialog's fields and routes taps on cancel and save to the dialog's onClick;
 * unbind undoes all of this, once.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class ShareCodeDialog_ViewBinding implements Unbinder {
  private ShareCodeDialog target;

  private View cancelView;

  private View saveView;

  @UiThread
  public ShareCodeDialog_ViewBinding(ShareCodeDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mCoverIv'", AppCompatImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTv'", AppCompatTextView.class);
    target.mIdTv = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'mIdTv'", AppCompatTextView.class);
    target.mCodeIv = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'mCodeIv'", AppCompatImageView.class);
    target.mShareCardLl = Utils.findRequiredViewAsType(source, R.id.ll_share_card, "field 'mShareCardLl'", LinearLayoutCompat.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    cancelView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a quick
    // double tap cannot start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
    saveView = view;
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
    ShareCodeDialog target = this.target;
    // A second unbind is rejected with an exception instead of clearing fields that are already
    // null.
    if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
    this.target = null;

    target.mCoverIv = null;
    target.mNameTv = null;
    target.mIdTv = null;
    target.mCodeIv = null;
    target.mShareCardLl = null;

    // Removing the listeners drops the views' references, through the anonymous classes, to the
    // dialog.
    cancelView.setOnClickListener(null);
    cancelView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
