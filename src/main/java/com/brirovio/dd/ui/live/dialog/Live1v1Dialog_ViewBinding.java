/*
 * Connects the Live1v1Dialog fields to views looked up by id in the inflated content and routes
 * the close, change and again views to its click method. Each lookup is required and also checks
 * the view's type. Clicks pass through a DebouncingOnClickListener, which filters repeated clicks.
 * unbind nulls every bound field and detaches the click listeners; it works once, and any later
 * call throws.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;
import com.brirovio.dd.ui.widget.InviteProgressView;

public class Live1v1Dialog_ViewBinding implements Unbinder {
  private Live1v1Dialog target;

  /**
   * Kept so that unbind can detach their listeners.
   */
  private View closeView;
  private View changeView;
  private View againView;

  @UiThread
  public Live1v1Dialog_ViewBinding(final Live1v1Dialog target, View source) {
    // Set first so that unbind can tell a live binding from a cleared one.
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.user_list_rv, "field 'mRv'", RecyclerView.class);
    target.mSrl = Utils.findRequiredViewAsType(source, R.id.user_list_srl, "field 'mSrl'", SwipeRefreshLayout.class);
    target.mUserListLl = Utils.findRequiredViewAsType(source, R.id.user_list_ll, "field 'mUserListLl'", LinearLayout.class);
    target.mInviteLl = Utils.findRequiredViewAsType(source, R.id.invite_ll, "field 'mInviteLl'", LinearLayout.class);
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'mAvatarIv'", AppCompatImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", AppCompatTextView.class);
    target.mTipTv = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'mTipTv'", AppCompatTextView.class);
    target.mBottomOperationLl = Utils.findRequiredViewAsType(source, R.id.bottom_operation_ll, "field 'mBottomOperationLl'", LinearLayout.class);
    target.mLoadingLl = Utils.findRequiredViewAsType(source, R.id.loading_ll, "field 'mLoadingLl'", LinearLayout.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_v, "field 'mProgressView'", InviteProgressView.class);
    closeView = Utils.findRequiredView(source, R.id.close_iv, "method 'click'");
    // Each listener forwards the clicked view, so click() tells the buttons apart by id.
    closeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    changeView = Utils.findRequiredView(source, R.id.change_tv, "method 'click'");
    changeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    againView = Utils.findRequiredView(source, R.id.again_tv, "method 'click'");
    againView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
public void unbind() {
    Live1v1Dialog target = this.target;
    // The first unbind nulls target, so any later call fails here.
    if (target == null) {
 throw new IllegalStateException("Bindings already cleared.");
}
    this.target = null;

    target.mRv = null;
    target.mSrl = null;
    target.mUserListLl = null;
    target.mInviteLl = null;
    target.mAvatarIv = null;
    target.mNameTv = null;
    target.mTipTv = null;
    target.mBottomOperationLl = null;
    target.mLoadingLl = null;
    target.mProgressView = null;

    // Removing the listeners leaves the views with no reference to the dialog.
    closeView.setOnClickListener(null);
    closeView = null;
    changeView.setOnClickListener(null);
    changeView = null;
    againView.setOnClickListener(null);
    againView = null;
  }
}
