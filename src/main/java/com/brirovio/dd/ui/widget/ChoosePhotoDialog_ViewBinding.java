/*
 * Connects ChoosePhotoDialog to its inflated layout. The constructor looks up both option views,
 * stores them in the dialog's fields and routes their clicks to the dialog's onClick; unbind
 * undoes all of it. It keeps its own references to the two views so their click listeners can
 * still be removed after the dialog's fields are cleared.
 */
package com.brirovio.dd.ui.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class ChoosePhotoDialog_ViewBinding implements Unbinder {
  private ChoosePhotoDialog target;

  private View takePhotoView;

  private View fromAlbumView;

  @UiThread
  public ChoosePhotoDialog_ViewBinding(final ChoosePhotoDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout; the text names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.choose_photo_tv_take_photo, "field 'mTakePhotoTv' and method 'onClick'");
    target.mTakePhotoTv = Utils.castView(view, R.id.choose_photo_tv_take_photo, "field 'mTakePhotoTv'", AppCompatTextView.class);
    takePhotoView = view;
    // The debouncing listener lets a quick double tap reach onClick only once, so a listener
    // cannot fire twice for one gesture.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_photo_tv_from_album, "field 'mFromAlbumTv' and method 'onClick'");
    target.mFromAlbumTv = Utils.castView(view, R.id.choose_photo_tv_from_album, "field 'mFromAlbumTv'", AppCompatTextView.class);
    fromAlbumView = view;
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
    ChoosePhotoDialog target = this.target;
    // A second unbind throws because target is nulled on the first call, so each binding must be
    // released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTakePhotoTv = null;
    target.mFromAlbumTv = null;

    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
    fromAlbumView.setOnClickListener(null);
    fromAlbumView = null;
  }
}
