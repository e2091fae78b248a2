/*
 * Looks up the views of a chat unlock dialog layout inside the given root view and assigns them to
 * the dialog's fields. It also wires three clickable views (cancel, confirm and success) so that
 * each click is forwarded to the dialog's single onclick method, which must then tell them apart
 * by the view passed in. The constructor does every lookup at once, and each required lookup
 * throws if its id is missing or the view has the wrong type. unbind undoes all of it once: it
 * clears every field, detaches the three listeners and drops the stored views.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;
import com.opensource.svgaplayer.SVGAImageView;

public class ChatUnlockDialog_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so a null value means the bindings have already
   * been released.
   */
  private ChatUnlockDialog target;

  /**
   * The three View fields keep the click-bound views only so that unbind can remove their
   * listeners after the dialog's own fields are nulled.
   */
  private View viewConfirmCancel;

  private View viewConfirmOk;

  private View viewConfirmSuccess;

  @UiThread
  public ChatUnlockDialog_ViewBinding(final ChatUnlockDialog target, View source) {
    this.target = target;

    View view;
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.confirm_tv_message, "field 'mContentTv'", AppCompatTextView.class);
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarIv'", AppCompatImageView.class);
    target.mDialogFl = Utils.findRequiredViewAsType(source, R.id.fl_dialog, "field 'mDialogFl'", FrameLayout.class);
    target.mSuccessfulDialogFl = Utils.findRequiredViewAsType(source, R.id.fl_success_dialog, "field 'mSuccessfulDialogFl'", FrameLayout.class);
    target.mAnimSiv = Utils.findRequiredViewAsType(source, R.id.siv_unlock, "field 'mAnimSiv'", SVGAImageView.class);
    // Finding the view first and casting it afterwards lets one lookup serve both as the mCancelTv
    // field and as the click source; the description text only shows up in the exception message
    // when the lookup fails.
    view = Utils.findRequiredView(source, R.id.confirm_tv_cancel, "field 'mCancelTv' and method 'onclick'");
    target.mCancelTv = Utils.castView(view, R.id.confirm_tv_cancel, "field 'mCancelTv'", AppCompatTextView.class);
    viewConfirmCancel = view;
    // Butter Knife's debouncing listener filters out rapid repeat clicks before calling doClick,
    // so a double tap reaches onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_tv_ok, "field 'mPayTv' and method 'onclick'");
    target.mPayTv = Utils.castView(view, R.id.confirm_tv_ok, "field 'mPayTv'", AppCompatTextView.class);
    viewConfirmOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.confirm_tv_name, "field 'mNameTv'", AppCompatTextView.class);
    target.mNameTv2 = Utils.findRequiredViewAsType(source, R.id.confirm_tv_name2, "field 'mNameTv2'", AppCompatTextView.class);
    target.mContentTv2 = Utils.findRequiredViewAsType(source, R.id.confirm_tv_message2, "field 'mContentTv2'", AppCompatTextView.class);
    target.mAvatarIv2 = Utils.findRequiredViewAsType(source, R.id.iv_avatar2, "field 'mAvatarIv2'", AppCompatImageView.class);
    // The success view is bound for its click only and has no field on the dialog;
    // viewConfirmSuccess is its sole reference.
    view = Utils.findRequiredView(source, R.id.confirm_tv_success, "method 'onclick'");
    viewConfirmSuccess = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatUnlockDialog target = this.target;
    // A second unbind throws instead of silently doing nothing, so every binding must be released
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentTv = null;
    target.mAvatarIv = null;
    target.mDialogFl = null;
    target.mSuccessfulDialogFl = null;
    target.mAnimSiv = null;
    target.mCancelTv = null;
    target.mPayTv = null;
    target.mNameTv = null;
    target.mNameTv2 = null;
    target.mContentTv2 = null;
    target.mAvatarIv2 = null;

    // Removing the listeners stops the views from holding anonymous listeners that reference the
    // dialog after unbinding.
    viewConfirmCancel.setOnClickListener(null);
    viewConfirmCancel = null;
    viewConfirmOk.setOnClickListener(null);
    viewConfirmOk = null;
    viewConfirmSuccess.setOnClickListener(null);
    viewConfirmSuccess = null;
  }
}
