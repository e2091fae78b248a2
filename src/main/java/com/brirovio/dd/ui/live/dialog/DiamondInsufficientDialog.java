/*
 * Shows a centred, 300dp wide dialog with a content message and recharge and cancel buttons, all
 * configured by setters. The setters only store values, and onCreateDialog applies them once,
 * right after binding the views, so they must be called before the dialog is created. Later
 * changes do not reach a dialog that is already built. show adds the fragment synchronously and
 * logs, rather than throws, an IllegalStateException.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.app.ui.dialogfix.WeakListenerDialog;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.Logger2;

public class DiamondInsufficientDialog extends BaseLiveDialog {

  @BindView(R.id.diamond_insufficient_tv_recharge)
  AppCompatTextView mRechargeTv;
  @BindView(R.id.diamond_insufficient_tv_cancel)
  AppCompatTextView mCancelTv;
  @BindView(R.id.tv_content)
  AppCompatTextView mTvContent;

  private Unbinder unbinder;

  /**
   * The stored text is read only in onCreateDialog, and as a plain field it is not restored if the
   * fragment is recreated.
   */
  public void setContent(String content) {
    this.content = content;
  }

  private String content;
  private String rechargeText;

  private OnClickListener rechargeListener;
  private OnClickListener cancelListener;

  public void setCancelListener(OnClickListener cancelListener) {
    this.cancelListener = cancelListener;
  }

  public void setRechargeListener(OnClickListener rechargeListener) {
    this.rechargeListener = rechargeListener;
  }

  public void setRechargeText(String rechargeText) {
    this.rechargeText = rechargeText;
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    View root = View.inflate(getActivity(), R.layout.dialog_diamond_insufficient, null);
    unbinder = ButterKnife.bind(this, root);
    // Builds a dialog that is not cancelable (the false flag), 300dp wide, wrap-content high and
    // centred, using the Dialog style.
    WeakListenerDialog dialog = createLiveDialog(
        root, false, R.style.Dialog, DimenUtils.dp2px(300), WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

    // A listener that was never set leaves null here, so that button gets no click handler.
    mRechargeTv.setOnClickListener(rechargeListener);
    mCancelTv.setOnClickListener(cancelListener);

    // A null or empty string keeps whatever text the layout defines; the recharge label below
    // follows the same rule.
    if (!TextUtils.isEmpty(content)) {
      mTvContent.setText(content);
    }
    if (!TextUtils.isEmpty(rechargeText)) {
      mRechargeTv.setText(rechargeText);
    }

    return dialog;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  @Override
  public void show(FragmentManager manager, String tag) {
    // commitNowAllowingStateLoss adds the fragment immediately, even after state is saved; if it
    // still fails, the error is only logged and the dialog is not shown.
    try {
      FragmentTransaction ft = manager.beginTransaction();
      ft.add(this, tag);
      ft.commitNowAllowingStateLoss();
    } catch (IllegalStateException e) {
      Logger2.logError("DiamondInsufficientDialog", e.getLocalizedMessage());
    }
  }

}
