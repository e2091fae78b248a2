/*
 * Connects the PK process dialog to its inflated layout. The constructor finds eight image and
 * text views and writes them into the dialog's fields, and it fetches the left root, right root
 * and quit views, stores them on the dialog and sends their clicks to its single onClick method.
 * unbind reverses that work by clearing every field and click listener. It must run at most once,
 * after the constructor.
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

public class PkProcessDialog_ViewBinding implements Unbinder {
  /**
   * Dialog whose fields are filled; set to null by unbind, which also marks this binding as used
   * up.
   */
  private PkProcessDialog target;

  /**
   * This and the two fields below keep the clickable views so unbind can remove their listeners
   * without looking them up again.
   */
  private View leftRootView;

  private View rightRootView;

  private View quitView;

  /**
   * Must run on the UI thread. Each required lookup throws IllegalStateException, with the quoted
   * field or method text in the message, if the layout lacks the id; castView also throws if the
   * view has another type.
   */
  @UiThread
  public PkProcessDialog_ViewBinding(final PkProcessDialog target, View source) {
    this.target = target;

    View view;
    target.mSelfAvatarIv = Utils.findRequiredViewAsType(source, R.id.pk_process_iv_self_avatar, "field 'mSelfAvatarIv'", AppCompatImageView.class);
    target.mOpponentAvatarIv = Utils.findRequiredViewAsType(source, R.id.pk_process_iv_opponent_avatar, "field 'mOpponentAvatarIv'", AppCompatImageView.class);
    target.mSelfNameTv = Utils.findRequiredViewAsType(source, R.id.pk_process_tv_self_name, "field 'mSelfNameTv'", AppCompatTextView.class);
    target.mSelfAudienceTv = Utils.findRequiredViewAsType(source, R.id.pk_process_tv_self_audience, "field 'mSelfAudienceTv'", AppCompatTextView.class);
    target.mOpponentNameTv = Utils.findRequiredViewAsType(source, R.id.pk_process_tv_opponent_name, "field 'mOpponentNameTv'", AppCompatTextView.class);
    target.mOpponentAudienceTv = Utils.findRequiredViewAsType(source, R.id.pk_process_tv_opponent_audience, "field 'mOpponentAudienceTv'", AppCompatTextView.class);
    target.mLeftActionTv = Utils.findRequiredViewAsType(source, R.id.pk_process_tv_left_action, "field 'mLeftActionTv'", AppCompatTextView.class);
    target.mRightActionTv = Utils.findRequiredViewAsType(source, R.id.pk_process_tv_right_action, "field 'mRightActionTv'", AppCompatTextView.class);
    // The view is looked up once and then cast, because it serves both as a field and as a click
    // source.
    view = Utils.findRequiredView(source, R.id.pk_process_fl_left_root, "field 'pkProcessFlLeftRoot' and method 'onClick'");
    target.pkProcessFlLeftRoot = Utils.castView(view, R.id.pk_process_fl_left_root, "field 'pkProcessFlLeftRoot'", FrameLayout.class);
    leftRootView = view;
    // The debouncing listener drops taps that come in quick succession, so a double tap reaches
    // onClick once. All three listeners share onClick, which can tell them apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pk_process_fl_right_root, "field 'pkProcessFlRightRoot' and method 'onClick'");
    target.pkProcessFlRightRoot = Utils.castView(view, R.id.pk_process_fl_right_root, "field 'pkProcessFlRightRoot'", FrameLayout.class);
    rightRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pk_progress_tv_quit, "field 'mQuitTv' and method 'onClick'");
    target.mQuitTv = Utils.castView(view, R.id.pk_progress_tv_quit, "field 'mQuitTv'", AppCompatTextView.class);
    quitView = view;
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
    PkProcessDialog target = this.target;
    // A second unbind fails here instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelfAvatarIv = null;
    target.mOpponentAvatarIv = null;
    target.mSelfNameTv = null;
    target.mSelfAudienceTv = null;
    target.mOpponentNameTv = null;
    target.mOpponentAudienceTv = null;
    target.mLeftActionTv = null;
    target.mRightActionTv = null;
    target.pkProcessFlLeftRoot = null;
    target.pkProcessFlRightRoot = null;
    target.mQuitTv = null;

    // Removing the listeners drops the anonymous classes, which hold the dialog, so the views no
    // longer keep it alive.
    leftRootView.setOnClickListener(null);
    leftRootView = null;
    rightRootView.setOnClickListener(null);
    rightRootView = null;
    quitView.setOnClickListener(null);
    quitView = null;
  }
}
